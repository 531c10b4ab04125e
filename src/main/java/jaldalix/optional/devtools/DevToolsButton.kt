/*
 * Wraps an image and a label in a frame. populate inflates the button layout into a given group
 * and fills both views, which are found by id through DynamicR on first access. findCachedView
 * keeps its own id-to-view map, which clearCachedViews empties.
 */
package jaldalix.optional.devtools

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

@Suppress("unused")
open class DevToolsButton (context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * The lazy stores the first lookup, so populate must inflate the layout before either view is
     * first read.
     */
    val buttonImageView: ImageView by lazy { findViewById<ImageView>(DynamicR.getResId("iv_dev_button","id")) }

    protected val buttonTextView: TextView by lazy { findViewById<TextView>(DynamicR.getResId("tv_dev_button","id")) }

    private var viewCache: HashMap<Int, View>? = null

    fun populate(
        viewGroup: ViewGroup,
        @DrawableRes imageRes: Int,
        @StringRes textRes: Int
    ) {
        View.inflate(context, DynamicR.getResId("osdk_component_devtools_button","layout"), viewGroup)
        // Both lookups search this view's children, so they succeed only if viewGroup is this
        // button or lies inside it.
        buttonImageView.setImageResource(imageRes)
        buttonTextView.setText(textRes)
    }

    // Looks the view up once and remembers the result, null included.
    open fun findCachedView(id: Int): View? {
        val cache = viewCache ?: hashMapOf<Int, View>().also { viewCache = it }
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }

    open fun clearCachedViews() {
        viewCache?.clear()
    }

}
