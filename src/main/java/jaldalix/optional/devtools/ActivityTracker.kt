/*
 * Keeps three insertion-ordered lists of activities by lifecycle stage, adding on the entry
 * callback and removing on the matching exit one, and skips duplicates so each list holds an
 * activity at most once. The floating sphere follows them: it is shown for the top activity on
 * resume and faded on pause. runCatching swallows any error from FloatingSphereManager.
 */
package jaldalix.optional.devtools

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("StaticFieldLeak")
internal object ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Copy-on-write lists let readers iterate while callbacks add or remove entries.
     */
    private val createdActivities = CopyOnWriteArrayList<Activity>()

    private val startedActivities = CopyOnWriteArrayList<Activity>()

    private val resumedActivities = CopyOnWriteArrayList<Activity>()

    // Prefers the latest resumed activity, then started, then created.
    fun getTopActivity(): Activity? {
        return resumedActivities.lastOrNull() ?:
        startedActivities.lastOrNull() ?:
        createdActivities.lastOrNull()

    }

    /**
     * Counts an Activity context as resumed, then shows the sphere over the last resumed one; a
     * non-Activity context adds nothing, and the sphere gets the last resumed activity or null.
     */
    fun onApplicationCreate(context: Context?) {
        runCatching {
            (context as? Activity)?.let {
                if (!resumedActivities.contains(it)) {
                    resumedActivities += it
                }
            }
            FloatingSphereManager.showFloatingSphere(resumedActivities.lastOrNull())
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!createdActivities.contains(activity)) {
            createdActivities += activity
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (!startedActivities.contains(activity)) {
            startedActivities += activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!resumedActivities.contains(activity)) {
            resumedActivities += activity
        }
        runCatching {
            FloatingSphereManager.showFloatingSphere(getTopActivity())
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // The top then falls back: with A and then B resumed, pausing B makes A the top.
        resumedActivities -= activity
        runCatching {
            FloatingSphereManager.hideSphere(true)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities -= activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        createdActivities -= activity
    }

}
