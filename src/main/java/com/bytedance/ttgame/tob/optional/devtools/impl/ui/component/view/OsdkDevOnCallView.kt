/*
 * A FrameLayout that inflates an on-call help panel and wires its links: a reference tip whose
 * highlighted phrase opens a document, plus two tappable entries that open other pages. Each click
 * opens its link and reports a doc-click event tagged with the current drawer type. Child views
 * are looked up lazily by resource name, so they can only be used after the inflation in init.
 * Setup hides the reference section, and hides the reception section when the remote filter is
 * disabled.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.android.support.constraint.ConstraintLayout
import jaldalix.optional.devtools.DevToolsSwitches
import jaldalix.optional.devtools.DevToolsReporter
import jaldalix.optional.devtools.DevResources
import jaldalix.optional.devtools.UrlOpener

/**
 * OSDK DevTools的OnCall页面
 */
class OsdkDevOnCallView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Each lookup runs on first access, which happens only after init has inflated the layout into
     * this view.
     */
    private val beforeReferenceView  by lazy {
        findViewById<View>(DynamicR.getResId("view_dev_on_call_divider_before_reference", "id"))
    }

    private val referenceTextView  by lazy {
        findViewById<TextView>(DynamicR.getResId("tv_dev_on_call_reference", "id"))
    }

    private val beforeReceptionView  by lazy {
        findViewById<View>(DynamicR.getResId("view_dev_on_call_divider_before_reception", "id"))
    }

    private val receptionTextView  by lazy {
        findViewById<TextView>(DynamicR.getResId("tv_dev_on_call_reception", "id"))
    }

    private val receptionInfoConstraintLayout  by lazy {
        findViewById<ConstraintLayout>(DynamicR.getResId("cl_dev_on_call_reception_info", "id"))
    }

    private val clickToReceptionTextView  by lazy {
        findViewById<TextView>(DynamicR.getResId("tv_dev_on_call_click_to_reception", "id"))
    }

    private val clickToManualTextView  by lazy {
        findViewById<TextView>(DynamicR.getResId("tv_dev_on_call_click_to_manual", "id"))
    }

    /**
     * Click handlers read this field when the click happens, so a later setDrawerType call changes
     * the tag on every later report.
     */
    @set:JvmName("assignDrawerType") var drawerType: String = "unknown"

    fun setDrawerType(drawerType: String) {
        this.drawerType = drawerType
    }

    init {
        // Inflation must come before both setup calls, because they touch the lazy child views.
        inflate(context, DynamicR.getResId("osdk_component_devtools_on_call_view", "layout"), this)
        setupReferenceTips()
        setupClickListeners()
    }

    private fun setupReferenceTips() {
        // 多语言文字信息
        val tipsString = DevResources.getString(DynamicR.getResId("osdk_string_devtools_dev_on_call_reference_tips", "string"))
        // The click phrase is expected to appear inside the tips text, and the span covers its
        // first occurrence.
        val clickString = DevResources.getString(DynamicR.getResId("osdk_string_devtools_dev_on_call_reference_tips_click", "string"))

        val ss = SpannableString(tipsString)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                UrlOpener.openUrl(HELP_WIKI_URL)
                DevToolsReporter.reportDocClick(drawerType, "error_description")
            }

            override fun updateDrawState(tp: TextPaint) {
                // Not calling super drops ClickableSpan's default underline and link color, so
                // only this resource color is applied.
                tp.color = DevResources.getColor(DynamicR.getResId("osdk_color_devtools_base_click_color", "color"))
            }
        }
        // For example, with tips "See docs here" and click phrase "here", the span runs from index
        // 9 to 13, and text typed at either edge is not included.
        ss.setSpan(clickableSpan, tipsString.indexOf(clickString),
            tipsString.indexOf(clickString) + clickString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置点击事件
        referenceTextView.movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod must be set, or the ClickableSpan never gets taps.
        referenceTextView.text = ss

        // The reference section ends up hidden even though its text was just built.
        hideReferenceViews()
    }

    private fun setupClickListeners() {
        clickToReceptionTextView.setOnClickListener {
            UrlOpener.openUrl(RECEPTION_APP_LINK_URL)
            DevToolsReporter.reportDocClick(drawerType, "reception")
        }

        clickToManualTextView.setOnClickListener {
            UrlOpener.openUrl(MANUAL_DOC_URL)
            DevToolsReporter.reportDocClick(drawerType, "reception_instruction")
        }

        // The reception section stays visible only when the remote filter reports itself enabled.
        if (!DevToolsSwitches.ReceptionConfig.isEnabled()) {
            hideReceptionViews()
        }
    }

    /**
     * Public so callers can hide the section again after init.
     */
    fun hideReferenceViews() {
        beforeReferenceView.visibility = GONE
        referenceTextView.visibility = GONE
    }

    fun hideReceptionViews() {
        beforeReceptionView.visibility = GONE
        receptionTextView.visibility = GONE
        receptionInfoConstraintLayout.visibility = GONE
    }

    companion object {
        // 参考文档链接
        const val HELP_WIKI_URL = "https://docs.example/wiki/reference"
        // 接待入口链接
        const val RECEPTION_APP_LINK_URL = "https://applink.example/reception"
        // 接待说明手册链接
        const val MANUAL_DOC_URL = "https://docs.example/docx/manual"
    }

}
