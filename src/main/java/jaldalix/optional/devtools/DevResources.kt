/*
 * Resolves strings, colors and drawables through the context held by DevToolsApi.
 * When that context is null or the lookup throws, each getter falls back to a caller-given default
 * or null. The two span builders get their colors from getColor, so an unresolved color id becomes
 * color 0 instead of an exception.
 */
package jaldalix.optional.devtools

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

object DevResources {

    /**
     * Any Throwable, such as an unknown resource id, is caught and replaced by defaultValue, so
     * the caller gets a string and never an error.
     */
    fun getString(@StringRes resId: Int, defaultValue: String = ""): String {
        return try {
            DevToolsApi.getContext()?.resources?.getString(resId) ?: defaultValue
        } catch (ignore: Throwable) {
            defaultValue
        }
    }

    /**
     * Returns defaultColor when there is no context or the lookup throws; the default 0 is a fully
     * transparent ARGB value.
     */
    fun getColor(@ColorRes resId: Int, defaultColor: Int = 0): Int {
        return try {
            DevToolsApi.getContext()?.resources?.getColor(resId) ?: defaultColor
        } catch (ignore: Throwable) {
            defaultColor
        }
    }

    /**
     * Returns null instead of throwing when the context is missing or the id cannot be resolved.
     */
    fun getDrawable(@DrawableRes resId: Int): Drawable? {
        return try {
            DevToolsApi.getContext()?.resources?.getDrawable(resId)
        } catch (ignore: Throwable) {
            null
        }
    }

    fun buildTwoColorText(
        fullString: String,
        firstLength: Int,
        @ColorRes firstColor: Int,
        @ColorRes secondColor: Int
    ): SpannableString {
        val ss = SpannableString(fullString)
        // An out-of-range split point returns the text unstyled instead of letting setSpan throw.
        // For "Hello", firstLength 2 colors "He" with firstColor and "llo" with secondColor, while
        // 6 or -1 returns plain text.
        if (firstLength !in 0..fullString.length) {
            return ss
        }
        val firstColorSpan = ForegroundColorSpan(getColor(firstColor))
        ss.setSpan(firstColorSpan, 0, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val secondColorSpan = ForegroundColorSpan(getColor(secondColor))
        ss.setSpan(secondColorSpan, firstLength, fullString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    fun buildBoldText(
        fullString: String,
        firstLength: Int,
        @ColorRes boldColor: Int = DynamicR.getResId(
            "osdk_color_devtools_base_bold_color",
            "color"
        )
    ): SpannableString {
        // boldColor's default is looked up by name through DynamicR again on every call that omits
        // it.
        val ss = SpannableString(fullString)
        if (firstLength !in 0..fullString.length) {
            return ss
        }
        // Bold style and color cover the same prefix from 0 to firstLength, and the rest of the
        // text keeps default styling.
        val boldSpan = StyleSpan(Typeface.BOLD)
        ss.setSpan(boldSpan, 0, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val boldColorSpan = ForegroundColorSpan(getColor(boldColor))
        ss.setSpan(boldColorSpan, 0, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }
}
