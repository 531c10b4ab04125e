/*
 * Stand-in for the support library's NestedScrollView: the platform's ScrollView.
 */
package jaldalix.android.support.v4.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

open class NestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs)
