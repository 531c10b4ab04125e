/*
 * Reads and writes typed values in one private SharedPreferences file, reached through the context
 * held by DevToolsApi. When that context is null, reads return the given default
 * and writes do nothing. Boolean writes use commit, which blocks until the value is stored. The
 * string and int writes in DevPrefsEditor use apply, which returns before the disk write finishes.
 */
package jaldalix.optional.devtools

import android.content.Context

object DevPrefs {

    /**
     * Every accessor here, DevPrefsEditor included, uses this one file name, so keys of all types
     * share a single namespace.
     */
    private const val PREFS_NAME = "osdk_devtools"

    fun putBoolean(propertyName: String, value: Boolean) {
        val editor = DevToolsApi.getContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)?.edit()
        editor?.putBoolean(propertyName, value)
        editor?.commit()
    }

    fun getBoolean(propertyName: String, defaultValue: Boolean = false): Boolean {
        val sp = DevToolsApi.getContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return sp?.getBoolean(propertyName, defaultValue) ?: defaultValue
    }

    fun getString(propertyName: String, defaultValue: String = ""): String {
        val sp = DevToolsApi.getContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The result cannot be null: a missing context or a null from getString both fall back to
        // defaultValue.
        return sp?.getString(propertyName, defaultValue) ?: defaultValue
    }

    fun getInt(propertyName: String, defaultValue: Int = 0): Int {
        val sp = DevToolsApi.getContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // If the key holds a value of another type, getInt throws ClassCastException, and nothing
        // here catches it.
        return sp?.getInt(propertyName, defaultValue) ?: defaultValue
    }

    object DevPrefsEditor {
        fun putString(propertyName: String, value: String) {
            val editor = DevToolsApi.getContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)?.edit()
            editor?.putString(propertyName, value)
            editor?.apply()
        }

        fun putInt(propertyName: String, value: Int) {
            val editor = DevToolsApi.getContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)?.edit()
            editor?.putInt(propertyName, value)
            editor?.apply()
        }
    }
}
