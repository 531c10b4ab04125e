/*
 * Drives one floating sphere view for the dev tools. Observers on StatusLiveDataHub pass a dot
 * count and tip text into whichever FloatingSphereView is current. Show and hide requests go through
 * DevExecutors.getMainThreadExecutor(). The shared sphereView reference also serves as the showing
 * flag, so it must be cleared whenever the view is dismissed, or a new sphere can never be shown.
 * Each new tip schedules its own fade-out on a shared Scheduler.
 */
package jaldalix.optional.devtools

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Point

/**
 * 悬浮球显示控制器
 * 负责管理悬浮球的显示、隐藏和动画效果
 */
object FloatingSphereManager {

    private val timer: Scheduler by lazy { Scheduler(4_000L) }
    private var sphereView: FloatingSphereView? = null
    var lastPoint: Point? = null
    /**
     * Last count received from StatusLiveDataHub. It is kept so that a sphere created later starts
     * with it, because updates that arrive while no sphere exists are dropped.
     */
    private var dotCount = 0

    /**
     * 监听数字和提示文字的变化
     */
    fun observeStatus() {
        // observeForever has no lifecycle owner, so calling this more than once stacks duplicate
        // observers; a null count becomes 0.
        StatusLiveDataHub.getCount().observeForever {
            dotCount = it ?: 0
            updateSphereDotCount()
        }
        StatusLiveDataHub.getTip().observeForever { text ->
            showTips(text)
        }
    }

    /**
     * 悬浮球是否正在显示
     */
    private fun isSphereShowing(): Boolean {
        return sphereView != null
    }

    /**
     * 显示悬浮球
     */
    fun showFloatingSphere(activity: Activity?) {
        DevExecutors.getMainThreadExecutor().execute {
            // Nothing is shown until InitStateFlags.isReady. A call made while a sphere exists,
            // including one still fading out, is ignored.
            if (!InitStateFlags.isReady() || isSphereShowing() || activity == null || activity.isFinishing) return@execute
            sphereView = FloatingSphereView(activity, dotCount).apply {
                show()
            }
            sphereView?.setOnClickListener {
                // Tip visibility is read at click time: with tips up it opens ErrorFragment and
                // reports "toast", otherwise it passes an empty name and reports "sphere".
                DebugSwitch.launch(activity, if (sphereView?.isTipsShowing() == true) "ErrorFragment" else "")
                DevToolsReporter.reportSphereClick(if (sphereView?.isTipsShowing() == true) "toast" else "sphere")
            }
        }
    }

    /**
     * 隐藏悬浮球
     * @param withAnim 是否使用动画效果
     */
    fun hideSphere(withAnim: Boolean = false) {
        DevExecutors.getMainThreadExecutor().execute {
            if (withAnim) {
                fadeOutSphere()
            } else {
                dismissSphere()
            }
        }
    }

    private fun fadeOutSphere() {
        sphereView?.animate()
            ?.alpha(0f)
            ?.scaleX(0.8f)
            ?.scaleY(0.8f)
            ?.setDuration(1000)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The reference is cleared only when the fade ends, so until then the sphere
                    // still counts as showing.
                    sphereView?.dismiss()
                    sphereView = null
                }
            })
    }

    private fun dismissSphere() {
        sphereView?.dismiss()
        sphereView = null
    }

    private fun showTips(tips: String?) {
        // Cancelling first stops a fade still running from the previous tip before the new text is
        // shown; the hide is then scheduled again.
        cancelTipsAnimation()
        sphereView?.showTips(tips)
        scheduleTipsHide()
    }

    private fun cancelTipsAnimation() {
        sphereView?.getTipsView()?.animate()?.cancel()
    }

    private fun scheduleTipsHide() {
        timer.schedule { fadeOutTips() }
    }

    private fun fadeOutTips() {
        sphereView?.getTipsView()?.animate()
            ?.alpha(0f)
            ?.setDuration(1500)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    sphereView?.hideTips()
                }

                override fun onAnimationCancel(animation: Animator) {
                    sphereView?.hideTips()
                }
            })
    }

    /**
     * 更新悬浮球上的数字
     */
    private fun updateSphereDotCount() {
        sphereView?.setDotCount(dotCount)
    }
}
