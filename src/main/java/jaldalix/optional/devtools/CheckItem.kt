/*
 * Holds the result of one diagnostic check: a key, a value, a status label, and optional
 * description, reason and solution text. Status starts at "未开始" and every text field starts empty.
 * The factory functions build items already set to "成功" or "检测中", and the setters change this
 * instance and return it so calls can be chained. toJson turns the fields into a JSONObject,
 * toString formats that object as a section, and copyToClipboard copies that text. Most methods
 * first call PatchProxy.proxy; when it gives a result, they return that result (or simply return)
 * instead of running their own body.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

/**
 * The key names the value in toJson output. With an empty key the value is left out of the JSON,
 * but toString still passes the key to DevDebugUtils.formatJsonSection.
 */
class CheckItem(val key: String) {
    companion object Factory {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun success(key: String, value: String): CheckItem {
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any>(key, value),
                this,
                changeQuickRedirect,
                false,
                "0266bd3c5700a96e120ebb2ce31d7ffd"
            )
            // A non-null proxy result is cast to CheckItem and returned instead of a newly built
            // item. The same check comes first in the other proxied methods here.
            if (proxyResult != null) {
                return proxyResult.result as CheckItem
            }
            // Example: success("a", "b") gives value "b", status "成功" and empty desc, reason and
            // solution, so hasContent() is false for it.
            return CheckItem(key).setValueAndStatus(value, "成功")
        }

        fun checking(key: String): CheckItem {
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any>(key),
                this,
                changeQuickRedirect,
                false,
                "c776ea6973305db78331852f6a50a110"
            )
            if (proxyResult != null) {
                return proxyResult.result as CheckItem
            }
            return CheckItem(key).setValueAndStatus("", "检测中")
        }

        fun checkingWith(key: String, value: String): CheckItem {
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any>(key, value),
                this,
                changeQuickRedirect,
                false,
                "f8dd208afd9b92cde9e4fb79919a3f60"
            )
            if (proxyResult != null) {
                return proxyResult.result as CheckItem
            }
            return CheckItem(key).setValueAndStatus(value, "检测中")
        }

        private const val KEY_STATUS = "status"
        private const val KEY_DESC = "desc"
        private const val KEY_REASON = "reason"
        private const val KEY_SOLUTION = "solution"
    }

    /**
     * Backing fields are private behind read-only getters, so only the setters and the factory
     * functions can change them.
     */
    private var valueField: String = ""

    val value: String get() = valueField

    /**
     * "未开始" is also the label CheckPage.computeStatus falls back to when no other status applies.
     */
    private var statusField: String = "未开始"
    val status: String get() = statusField

    private var descField: String = ""
    val desc: String get() = descField

    private var reasonField: String = ""
    val reason: String get() = reasonField

    private var solutionField: String = ""
    val solution: String get() = solutionField

    fun setValue(value: String): CheckItem {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(value),
            this,
            changeQuickRedirect,
            false,
            "294108e5f6080ab3347845a5fea2a729"
        )
        if (proxyResult != null) {
            return proxyResult.result as CheckItem
        }
        // Mutates this item and returns it rather than a copy, so calls such as
        // setDesc(d).setReasonAndSolution(r, s) chain on one object.
        valueField = value
        return this
    }

    fun setStatus(status: String): CheckItem {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(status),
            this,
            changeQuickRedirect,
            false,
            "7ad526259fead581fdd6b83a9b473fd1"
        )
        if (proxyResult != null) {
            return proxyResult.result as CheckItem
        }
        statusField = status
        return this
    }

    fun setValueAndStatus(value: String, status: String): CheckItem {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(value, status),
            this,
            changeQuickRedirect,
            false,
            "9431181396660ce40b9140ff782c6b47"
        )
        if (proxyResult != null) {
            return proxyResult.result as CheckItem
        }
        valueField = value
        statusField = status
        return this
    }

    fun setDesc(desc: String): CheckItem {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(desc),
            this,
            changeQuickRedirect,
            false,
            "3c90fb9ea450ec14d51875736475d205"
        )
        if (proxyResult != null) {
            return proxyResult.result as CheckItem
        }
        descField = desc
        return this
    }

    fun setReasonAndSolution(reason: String, solution: String): CheckItem {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(reason, solution),
            this,
            changeQuickRedirect,
            false,
            "75d9ed523cf9e21408d406157fa43401"
        )
        if (proxyResult != null) {
            return proxyResult.result as CheckItem
        }
        // Reason and solution are set together. CheckPage.reportErrors sends these two fields when
        // the item's status is a warning or an error.
        reasonField = reason
        solutionField = solution
        return this
    }


    /**
     * 判断是否有内容
     */
    fun hasContent(): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "2a8ca110286b9ad1096b8428b649ba2f"
        )
        if (proxyResult != null) {
            return proxyResult.result as Boolean
        }
        // Only the three detail fields count, not value or status. An item built by success("a",
        // "b") returns false, while one given setDesc("x") returns true.
        return descField.isNotEmpty() ||
                reasonField.isNotEmpty() ||
                solutionField.isNotEmpty()
    }

    /**
     * Starts false and is flipped only by toggle. isExpanded() reads it without going through the
     * proxy.
     */
    private var isExpanded = false

    fun isExpanded(): Boolean {
        return isExpanded
    }

    /**
     * 切换
     */
    fun toggle() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                "6384586259c4b0176dc2b3f762bbfe54"
            ) != null
        ) {
            return
        }
        // Items with no detail text stay collapsed, so toggling them does nothing.
        if (!hasContent()) return
        isExpanded = !isExpanded
    }

    fun toJson(): JSONObject {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "28a6d5081dd429b4e0cfea5f7e6b3423"
        )
        if (proxyResult != null) {
            return proxyResult.result as JSONObject
        }
        // The item key is written with its value only if the key is not empty; status is always
        // written; desc, reason and solution are written only when not empty. Example:
        // success("a", "b") becomes {"a":"b","status":"成功"}. A key equal to "status" has its value
        // replaced by the status put after it. A JSONException is swallowed, and the object built
        // so far is returned.
        val json = JSONObject()
        try {
            if (key.isNotEmpty()) json.put(key, value)
            json.put(KEY_STATUS, status)
            if (desc.isNotEmpty()) json.put(KEY_DESC, desc)
            if (reason.isNotEmpty()) json.put(KEY_REASON, reason)
            if (solution.isNotEmpty()) json.put(KEY_SOLUTION, solution)
        } catch (ignored: JSONException) {
        }
        return json
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            "46ca9c63b023ffe758525f97da4ddc2d"
        )
        if (proxyResult != null) {
            return proxyResult.result as String
        }
        // Builds the text from the current toJson output, so it reflects any setter calls made
        // before it.
        return DevDebugUtils.formatJsonSection(key, toJson())
    }

    // 一键复制
    fun copyToClipboard() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                "5d45764a8e87a796d2f7b0968aea73d1"
            ) != null
        ) {
            return
        }
        // Copies the same text toString produces. The label comes from a string resource looked up
        // by name through DynamicR.
        val text = toString()
        DevDebugUtils.copyToClipboard(
            text,
            DevResources.getString(
                DynamicR.getResId("osdk_string_devtools_copy_to_clipboard", "string")
            ),
            "settingsEntityItem"
        )
    }


}
