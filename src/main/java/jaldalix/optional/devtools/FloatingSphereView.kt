/*
 * Shows a draggable overlay sphere in its own application window, with a numeric badge and a
 * dismissible tips panel, all inflated from a layout whose ids are resolved at runtime through
 * DynamicR. show() adds the view to the WindowManager at the point remembered by
 * FloatingSphereManager, or a fifth of the way down the window the first time, and dismiss()
 * removes it. Touches on the sphere move the window by raw-coordinate deltas, clamped vertically,
 * and on release animate it to the nearer side edge, storing that point back in
 * FloatingSphereManager. A release within touch slop of the press counts as a tap and goes to the
 * listener kept by the overridden setOnClickListener. The view must be shown before any drag or
 * snap, because both read its layout params as WindowManager params.
 */
package jaldalix.optional.devtools

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import jaldalix.android.support.constraint.ConstraintLayout

@SuppressLint("ClickableViewAccessibility")
class FloatingSphereView(
    context: Context,
    redDotCount: Int
) : FrameLayout(context) {

    companion object {
        const val TAG = "FloatingSphereView"
        /**
         * Pixel gap that moveWindow keeps between the sphere and the top and bottom of the window;
         * x has no such limit.
         */
        const val MIN_MARGIN = 50
    }

    /**
     * Side that snapToEdge slides the sphere to, as chosen by getNearestEdge.
     */
    enum class Edge(private val edgeName: String) {
        EDGE_LEFT("left"),
        EDGE_RIGHT("right")
    }

    /**
     * Assigned in init: an Activity's own window manager, otherwise the system window service.
     */
    private val windowManager: WindowManager

    /**
     * Each lookup runs once, on first access, and init inflates the layout before any of them is
     * touched.
     */
    private val floatingSphereConstraintLayout: ConstraintLayout by lazy {
        findViewById(DynamicR.getResId("cl_floating_sphere", "id"))
    }
    private val floatingDotTextView: TextView by lazy {
        findViewById(DynamicR.getResId("tv_floating_dot", "id"))
    }
    private val floatingTipsConstraintLayout: ConstraintLayout by lazy {
        findViewById(DynamicR.getResId("cl_floating_tips", "id"))
    }
    private val floatingTipsTextView: TextView by lazy {
        findViewById(DynamicR.getResId("tv_floating_tips", "id"))
    }
    private val floatingTipsCloseImageView: ImageView by lazy {
        findViewById(DynamicR.getResId("iv_floating_tips_close", "id"))
    }
    /**
     * Called only from dispatchClickIfTap.
     */
    private var clickListener: OnClickListener? = null

    init {
        windowManager = if (context is Activity) {
            context.windowManager
        } else {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }

        inflate(context, DynamicR.getResId("osdk_view_devtools_floating_sphere", "layout"), this)
        // Turns off child clipping on the sphere container and every ancestor, so children drawn
        // outside their parent's bounds are not cut off.
        disableClipChildren(floatingSphereConstraintLayout)
        // Drags the window while moving; on release snaps to an edge and reports a tap as a click
        floatingSphereConstraintLayout.setOnTouchListener(object : OnTouchListener {
            // downX and downY hold the last raw position and are updated on every move, so each
            // ACTION_MOVE applies only the increment since the previous event; downPoint keeps the
            // press point for the tap test.
            private var downX = 0f
            private var downY = 0f
            private val downPoint = Point()

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        downPoint.x = event.rawX.toInt()
                        downPoint.y = event.rawY.toInt()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Both sides are truncated before subtracting: last x 100.9, new x 112.7
                        // gives dx = 112 - 100 = 12.
                        val dx = event.rawX.toInt() - downX.toInt()
                        val dy = event.rawY.toInt() - downY.toInt()
                        moveWindow(dx, dy)
                        downX = event.rawX
                        downY = event.rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        // Every release snaps to an edge, including taps.
                        snapToEdge()
                        dispatchClickIfTap(event, downPoint)
                    }
                }
                return false
            }
        })
        // Any click listener marks the container clickable, which is what keeps the drag stream
        // arriving.
        floatingSphereConstraintLayout.setOnClickListener(SphereClickNoop)
        setDotCount(redDotCount)
        floatingTipsCloseImageView.setOnClickListener {
            hideTips()
        }
    }

    /**
     * A visible badge is hidden when the count is zero or less, otherwise its text is updated; a
     * GONE badge is shown only for a positive count; an INVISIBLE badge matches neither branch and
     * is left as it is.
     */
    fun setDotCount(redDotCount: Int) {
        when {
            floatingDotTextView.visibility == View.VISIBLE -> {
                if (redDotCount <= 0) {
                    floatingDotTextView.visibility = View.GONE
                } else {
                    floatingDotTextView.text = redDotCount.toString()
                }
            }
            floatingDotTextView.visibility == View.GONE && redDotCount > 0 -> {
                floatingDotTextView.text = redDotCount.toString()
                floatingDotTextView.visibility = View.VISIBLE
            }
        }
    }

    fun showTips(tips: String?) {
        // The fixed string comes first and a null tips adds nothing after it.
        val finalTips = DevResources.getString(
                DynamicR.getResId("osdk_string_devtools_floating_tips", "string"))+ (tips ?: "")
        floatingTipsTextView.text = finalTips
        floatingTipsConstraintLayout.alpha = 1f
        floatingTipsConstraintLayout.visibility = View.VISIBLE
    }

    fun hideTips() {
        // Already hidden means nothing to do and no re-snap.
        if (floatingTipsConstraintLayout.visibility == GONE) return
        floatingTipsConstraintLayout.visibility = GONE
        // Posted so the snap runs after the next layout, when the width without the tips panel is
        // known; snapToEdge uses that width to work out the right edge.
        this.post {
            snapToEdge()
        }
    }

    fun isTipsShowing(): Boolean {
        return floatingTipsConstraintLayout.visibility == VISIBLE
    }

    fun show() {
        val wmParams = getCommonLayoutParams()
        val windowSize = getWindowSize()

        if (FloatingSphereManager.lastPoint != null) {
            wmParams.x = FloatingSphereManager.lastPoint?.x ?: 0
            wmParams.y = FloatingSphereManager.lastPoint?.y ?: 0
        } else {
            // Window height 2000 gives y = 400 at x = 0, the left edge, and that point is stored
            // as the last point.
            val startPosition = windowSize.y / 5
            FloatingSphereManager.lastPoint = Point(0, startPosition)
            wmParams.y = startPosition
        }
        // Until this runs, layoutParams is not a WindowManager.LayoutParams and moveWindow or
        // snapToEdge would fail on the cast.
        windowManager.addView(this, wmParams)
    }

    fun dismiss() {
        windowManager.removeViewImmediate(this)
    }

    private fun getWindowManagerLayoutParams(): WindowManager.LayoutParams {
        return layoutParams as WindowManager.LayoutParams
    }

    private fun moveWindow(dx: Int, dy: Int) {
        val wmParams = getWindowManagerLayoutParams()
        wmParams.x += dx
        wmParams.y += dy

        // Keep the sphere at least MIN_MARGIN away from the top and bottom
        if (wmParams.y < MIN_MARGIN) {
            wmParams.y = MIN_MARGIN
        }

        val size = getWindowSize()
        // Window height 2000, sphere height 150 and margin 50 cap y at 2000 - 50 - 150 = 1800.
        if (size.y - wmParams.y - floatingSphereConstraintLayout.height < MIN_MARGIN) {
            wmParams.y = size.y - MIN_MARGIN - floatingSphereConstraintLayout.height
        }
        updateLayout(this, wmParams)
    }

    private fun snapToEdge() {
        val size = getWindowSize()
        val wmParams = getWindowManagerLayoutParams()

        val needToEdge = getNearestEdge(size, wmParams)
        val finalX = if (needToEdge == Edge.EDGE_RIGHT) {
            size.x - floatingSphereConstraintLayout.width
        } else {
            0
        }

        val valueAnimator = ValueAnimator.ofInt(wmParams.x, finalX)
        valueAnimator.addUpdateListener {
            wmParams.x = it.animatedValue as Int
            updateLayout(this@FloatingSphereView, wmParams)
        }
        // Stored before the animation runs, so it records the target x, not the position
        // mid-slide.
        FloatingSphereManager.lastPoint = Point(finalX, wmParams.y)
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.duration = 500
        valueAnimator.start()
    }

    /**
     * Ties go right: window width 1080, sphere width 100 and x = 490 give 490 on both sides, so
     * EDGE_RIGHT.
     */
    private fun getNearestEdge(size: Point, wmParams: WindowManager.LayoutParams): Edge {
        val offsetToLeft = wmParams.x
        val offsetToRight = size.x - wmParams.x - floatingSphereConstraintLayout.width
        return if (offsetToLeft >= offsetToRight) {
            Edge.EDGE_RIGHT
        } else {
            Edge.EDGE_LEFT
        }
    }

    private fun disableClipChildren(view: View) {
        // Stops at the root, which has no parent.
        view.parent ?: return
        if (view is ViewGroup) {
            view.setClipChildren(false)
        }
        if (view.parent is View) {
            disableClipChildren(view.parent as View)
        }
    }

    private fun getCommonLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.format = PixelFormat.TRANSPARENT
        // NOT_TOUCH_MODAL lets touches outside the sphere reach the windows behind it, and
        // NOT_FOCUSABLE leaves key input with the host.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // On API 28 and above the host window's display cutout mode is copied so the overlay uses
        // the same area.
        if (context is Activity && Build.VERSION.SDK_INT >= 28) {
            val window = (context as Activity).window
            params.layoutInDisplayCutoutMode =
                window.attributes.layoutInDisplayCutoutMode
        }
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Top-start gravity makes x and y offsets from the window's top-left corner, which
        // moveWindow and snapToEdge rely on.
        params.gravity = Gravity.START or Gravity.TOP
        return params
    }

    private fun getWindowSize(): Point {
        val point = Point()
        if (context is Activity) {
            val decor = (context as Activity).window.decorView
            // A decor view not yet laid out reports zero size, so the display size is used
            // instead.
            if (decor.width == 0 || decor.height == 0) {
                windowManager.defaultDisplay?.getSize(point)
            } else {
                point.x = decor.width
                point.y = decor.height
            }
        } else {
            windowManager.defaultDisplay?.getSize(point)
        }
        return point
    }

    private fun updateLayout(view: View, wmParams: WindowManager.LayoutParams) {
        // Any exception from updateViewLayout, for example once the view is detached, is caught
        // and ignored, so a late animation frame does nothing.
        try {
            windowManager.updateViewLayout(this, wmParams)
        } catch (e: Exception) {

        }
    }

    fun getTipsView(): View {
        return floatingTipsConstraintLayout
    }

    private fun dispatchClickIfTap(event: MotionEvent, point: Point) {
        val config = ViewConfiguration.get(context)
        val touchSlop = config.scaledTouchSlop
        val dx = event.rawX - point.x
        val dy = event.rawY - point.y
        // With a slop of 24, a press at (500, 300) and a release at (510, 305) is a tap.
        val isTap = kotlin.math.abs(dx) < touchSlop && kotlin.math.abs(dy) < touchSlop
        if (isTap) {
            clickListener?.onClick(this)
        }
    }

    /**
     * Stores the listener without passing it to View, so the view's normal click handling never
     * calls it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }
}
