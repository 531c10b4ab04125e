/*
 * A devtools button with a report icon and label whose clicks go to one registered report
 * listener, if any; setReportListener replaces any earlier listener.
 */
package com.bytedance.ttgame.tob.optional.devtools.impl.ui.component.btn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import jaldalix.optional.devtools.DevToolsButton

class OsdkDevReportButton(context: Context, attrs: AttributeSet) : DevToolsButton(context, attrs) {
    interface ReportListener {
        fun onReport()
    }

    private var reportListener: ReportListener? = null

    init {
        populate(
            this,
            DynamicR.getResId("osdk_vector_devtools_dev_report_button", "drawable"),
            DynamicR.getResId("osdk_string_devtools_button_report", "string")
        )
        // Reads the listener at click time, so a listener set after construction still receives
        // clicks.
        setOnClickListener { reportListener?.onReport() }
    }

    fun setReportListener(listener: ReportListener) {
        reportListener = listener
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Builds the map on first use and fills it from findViewById; a null result is stored but
     * looked up again on the next call.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearCachedViews() {
        viewCache?.clear()
    }
}
