/*
 * Stand-in for the host framework's CustomToast: shows a short toast.
 */
package com.bytedance.ttgame.tob.common.host.framework.util

import android.content.Context
import android.widget.Toast

object CustomToast {

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) {
        context ?: return
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context?, resId: Int) {
        context ?: return
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
