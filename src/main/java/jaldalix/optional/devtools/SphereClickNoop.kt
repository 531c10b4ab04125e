/*
 * Click listener whose onClick ignores the click and does nothing.
 */
package jaldalix.optional.devtools

import android.view.View

object SphereClickNoop : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
