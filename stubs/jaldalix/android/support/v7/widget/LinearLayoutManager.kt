/*
 * Stand-in for the support library's LinearLayoutManager: lays a RecyclerView's rows out in one
 * row or column, as its orientation says.
 */
package jaldalix.android.support.v7.widget

import android.content.Context

@Suppress("UNUSED_PARAMETER")
open class LinearLayoutManager(context: Context?) : RecyclerView.LayoutManager() {
    companion object {
        const val HORIZONTAL = RecyclerView.HORIZONTAL
        const val VERTICAL = RecyclerView.VERTICAL
    }
}
