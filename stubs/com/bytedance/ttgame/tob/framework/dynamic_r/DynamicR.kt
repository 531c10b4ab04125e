/*
 * Stand-in for the host framework's DynamicR: looks the plug-in's resources up by name at run time
 * in the application's package.
 */
package com.bytedance.ttgame.tob.framework.dynamic_r

import android.content.Context

object DynamicR {

    /** The application context; the host sets it before the plug-in is created. */
    @JvmStatic
    var context: Context? = null

    private fun appContext(): Context =
        context ?: (Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context)

    @JvmStatic
    fun getResId(name: String, type: String): Int {
        val context = appContext()
        return context.resources.getIdentifier(name, type, context.packageName)
    }

    private val styleables = mutableMapOf<String, List<String>>()

    /**
     * The attribute ids of a styleable named [name], whose attribute names are [attrs], sorted as
     * obtainStyledAttributes needs; getStyleableIndex answers positions in that order.
     */
    @JvmStatic
    fun getStyleableArr(name: String, attrs: Array<String>): IntArray {
        val sorted = attrs.sortedBy { getResId(it, "attr") }
        styleables[name] = sorted
        return sorted.map { getResId(it, "attr") }.toIntArray()
    }

    /** The index of an attribute in its styleable array, from the "Styleable_attr" name. */
    @JvmStatic
    fun getStyleableIndex(name: String): Int {
        val styleable = name.substringBefore('_')
        return styleables[styleable]?.indexOf(name.substringAfter('_')) ?: -1
    }
}
