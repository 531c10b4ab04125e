/*
 * Holds seven process-wide MutableLiveData lists of devtools records so that producers and UI
 * observers share them without passing references. Each setter uses postValue, so it may be called
 * off the main thread, and observers receive the list later on the main thread. If several posts
 * arrive before that dispatch, only the last list is delivered.
 */
package jaldalix.optional.devtools

import com.bytedance.ttgame.tob.common.host.framework.alog.LogInfo
import android.arch.lifecycle.MutableLiveData

object DevToolsLiveDataHub {

    /**
     * Every holder starts with no value, so observers are not called until the first matching
     * setter runs.
     */
    private val logs = MutableLiveData<List<LogInfo>>()
    private val events = MutableLiveData<List<EventInfo>>()
    private val errors = MutableLiveData<List<ErrorInfo>>()
    private val crashes = MutableLiveData<List<CrashInfo>>()
    private val networks = MutableLiveData<List<NetworkInfo>>()
    private val settings = MutableLiveData<List<CheckPage>>()
    private val functions = MutableLiveData<List<FunctionInfo>>()

    /**
     * These getters expose the mutable holders themselves, so callers can also set or post values
     * directly, bypassing the setters below.
     */
    val getLogs: MutableLiveData<List<LogInfo>> get() = logs
    val getEvents: MutableLiveData<List<EventInfo>> get() = events
    val getErrors: MutableLiveData<List<ErrorInfo>> get() = errors
    val getCrashes: MutableLiveData<List<CrashInfo>> get() = crashes
    val getNetworks: MutableLiveData<List<NetworkInfo>> get() = networks
    val getSettings: MutableLiveData<List<CheckPage>> get() = settings
    val getFunctions: MutableLiveData<List<FunctionInfo>> get() = functions

    /**
     * Because posting is asynchronous, getLogs.value may still hold the older list right after
     * this call returns.
     */
    fun setLogs(showLogs: List<LogInfo>) {
        logs.postValue(showLogs)
    }

    fun setEvents(showEvents: List<EventInfo>) {
        events.postValue(showEvents)
    }

    fun setErrors(showErrors: List<ErrorInfo>) {
        errors.postValue(showErrors)
    }

    fun setCrashes(showCrashes: List<CrashInfo>) {
        crashes.postValue(showCrashes)
    }

    fun setNetworks(showNetworks: List<NetworkInfo>) {
        networks.postValue(showNetworks)
    }

    fun setSettings(settingsEntity: List<CheckPage>) {
        settings.postValue(settingsEntity)
    }

    fun setFunctions(showFunctions: List<FunctionInfo>) {
        functions.postValue(showFunctions)
    }
}
