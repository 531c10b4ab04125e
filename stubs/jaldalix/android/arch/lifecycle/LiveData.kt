/*
 * Stand-in for the architecture components' LiveData: holds a value and tells its observers on the
 * main thread each time it is set. An observer bound to an Activity is dropped when that Activity
 * is destroyed.
 */
package jaldalix.android.arch.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

open class LiveData<T> {

    private val observers = CopyOnWriteArrayList<Observer<in T>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var hasValue = false

    @Volatile
    private var current: T? = null

    open val value: T?
        get() = current

    fun observeForever(observer: Observer<in T>) {
        observers.add(observer)
        if (hasValue) observer.onChanged(current)
    }

    fun observe(owner: Activity, observer: Observer<in T>) {
        observeForever(observer)
        owner.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {
                if (activity !== owner) return
                removeObserver(observer)
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
    }

    protected open fun setValue(value: T?) {
        current = value
        hasValue = true
        for (observer in observers) observer.onChanged(value)
    }

    protected open fun postValue(value: T?) {
        mainHandler.post { setValue(value) }
    }
}
