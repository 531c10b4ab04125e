/*
 * Stand-in for the support library's ConstraintLayout. The plug-in's layouts place their children
 * with FrameLayout gravity and margins, so a FrameLayout does the work.
 */
package jaldalix.android.support.constraint

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
