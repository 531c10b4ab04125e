/*
 * Shows a full-screen detail dialog over the current top activity. It holds an optional
 * caller-supplied view in a scroll area and two buttons labelled with the copy and close texts.
 * show builds and displays the dialog and reports the drawer type, then onCreate inflates the
 * layout, swaps in the view and wires the clicks. Taps on the content area, the close button and
 * the back key all reach handleClose, which dismisses and then calls onClose. The copy button
 * reaches handleCopy, which calls onCopy and dismisses first only when isAutoDismiss is set. Each
 * of the dialog's own methods and click lambdas begins with a PatchProxy check that can replace
 * its body.
 */
package jaldalix.optional.devtools

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import android.support.v4.widget.NestedScrollView

/**
 * copy and close are the texts for the two buttons, and isAutoDismiss affects only the copy path.
 */
class DetailDialog(
        activity: Activity,
        private val addView: View?,
        private val listener: DetailDialogListener?,
        private val isAutoDismiss: Boolean,
        private val copy: String,
        private val close: String) : DevToolsDialog(activity) {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The Boolean reaches the patch check as the byte 1 or 0. The default labels come from
         * string resources that DynamicR resolves by name.
         */
        fun show(addView: View?, listener: DetailDialogListener?, drawerType: String, isAutoDismiss: Boolean = false, copy: String = DevResources.getString(DynamicR.getResId("osdk_string_devtools_dialog_detail_copy", "string")), close: String = DevResources.getString(DynamicR.getResId("osdk_string_devtools_dialog_detail_close", "string"))) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(addView, listener, drawerType, if (isAutoDismiss) 1.toByte() else 0.toByte(), copy, close), this,
                    changeQuickRedirect, false, "ff1dbf8f382b2a2e812f857969d16223"
                ) != null
            ) {
                return
            }
            // When no top activity is tracked, nothing is shown and nothing is reported.
            ActivityTracker.getTopActivity()?.let {
                val detail = DetailDialog(it, addView, listener, isAutoDismiss, copy, close)
                detail.show()
                DevToolsReporter.reportDetailShow(drawerType)
            }
        }
    }

    /**
     * Each view is looked up once on first read and then kept, so the first read must come after
     * setContentView in onCreate.
     */
    private val contentLayout: LinearLayout by lazy { findViewById<LinearLayout>(DynamicR.getResId("ll_dialog_detail", "id")) }

    private val scrollContainer: NestedScrollView by lazy { findViewById<NestedScrollView>(DynamicR.getResId("nsv_dialog_content", "id")) }

    private val bottomLayout: LinearLayout by lazy { findViewById<LinearLayout>(DynamicR.getResId("ll_dialog_detail_bottom", "id")) }

    private val copyText: TextView by lazy { findViewById<TextView>(DynamicR.getResId("tv_dialog_detail_copy", "id")) }

    private val closeText: TextView by lazy { findViewById<TextView>(DynamicR.getResId("tv_dialog_detail_close", "id")) }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                "e204308c866ce5272bb0ca0dc0fd7e56"
            ) != null
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // The layout is inflated with a null parent, and the window is then stretched to match its
        // parent in both directions so the dialog covers the screen.
        setContentView(LayoutInflater.from(getContext()).inflate(DynamicR.getResId("osdk_dialog_devtools_detail", "layout"), null))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)

        // Inside these lambdas this still refers to the dialog, so the patch check is made against
        // the dialog.
        contentLayout.setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    "03502da0b83792dcb768078043c6bab5"
                ) != null
            ) {
                return@setOnClickListener
            }
            onCloseClicked()
        }

        // A supplied view replaces whatever the layout placed in the scroll container; with null,
        // the layout's own content stays.
        addView?.let {
            scrollContainer.removeAllViews()
            scrollContainer.addView(it)
        }
        // A listener makes the bottom bar clickable, so taps on its empty area are consumed there
        // and do nothing, instead of reaching a clickable view behind it.
        bottomLayout.setOnClickListener(NoOpClickListener.instance)
        copyText.text = copy
        copyText.setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    "f4a9be4c72996aea1f9c4c3e1990c524"
                ) != null
            ) {
                return@setOnClickListener
            }
            onCopyClicked()
        }
        closeText.text = close
        closeText.setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(it),
                    this,
                    changeQuickRedirect,
                    false,
                    "7d21e29d635babb38638bd960ef8108e"
                ) != null
            ) {
                return@setOnClickListener
            }
            onCloseClicked()
        }
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "ef8185c2b00fb2342f64b2df813eaa0f"
            ) != null
        ) {
            return
        }
        handleClose()
    }

    private fun handleCopy() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "ac760778a581479fde1d106979171b97"
            ) != null
        ) {
            return
        }
        // Without isAutoDismiss the dialog stays open after onCopy, which leaves closing it to the
        // listener.
        if (isAutoDismiss) dismiss()
        listener?.onCopy()
    }

    private fun handleClose() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "712c3ce3464ac1201fc70a84e34f4b41"
            ) != null
        ) {
            return
        }
        // Dismisses first, then notifies; a null listener just means the dialog closes silently.
        this.dismiss()
        listener?.onClose()
    }

    /**
     * The patch check here uses the static form, with no target and the dialog passed as the only
     * argument.
     */
    private fun onCloseClicked() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(this),
                null,
                changeQuickRedirect,
                true,
                "27017ee26890acde97ad374ab10e76ea"
            ) != null
        ) {
            return
        }
        this.handleClose()
    }

    /**
     * This uses the same static-form check as onCloseClicked before delegating to handleCopy.
     */
    private fun onCopyClicked() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(this),
                null,
                changeQuickRedirect,
                true,
                "246fafed3e22b7a7071122c8ad27cfbf"
            ) != null
        ) {
            return
        }
        this.handleCopy()
    }

    /**
     * Receives the outcomes of the close and copy actions. Both callbacks are skipped when the
     * dialog was given a null listener.
     */
    interface DetailDialogListener {
        /**
         * 关闭时回调。
         */
        fun onClose()

        /**
         * 复制按钮点击事件回调。
         */
        fun onCopy()
    }

    /**
     * This listener has no state and is shared through instance. Attaching it only makes a view
     * clickable without giving it any action.
     */
    private class NoOpClickListener private constructor() :
        View.OnClickListener {
        override fun onClick(view: View?) {
        }

        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? =
                null

            @JvmField val instance : NoOpClickListener = NoOpClickListener()
        }
    }
}
