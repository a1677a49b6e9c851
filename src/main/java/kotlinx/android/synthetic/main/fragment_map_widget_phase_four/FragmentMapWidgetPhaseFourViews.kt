// Stands in for the Kotlin Android Extensions' generated accessors of layout fragment_map_widget_phase_four.
package kotlinx.android.synthetic.main.fragment_map_widget_phase_four

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalrotec.tac.R
import kotlinx.android.synthetic.main.SyntheticViews

/**
 * Looked up again through SyntheticViews.find on each access; null before the fragment's view
 * exists and after it is destroyed.
 */
val Fragment.relativeLayout_filter get() = SyntheticViews.find<RelativeLayout>(this, R.id.relativeLayout_filter)

val Fragment.img_filter_icon get() = SyntheticViews.find<ImageView>(this, R.id.img_filter_icon)

/**
 * The filter label, under the same rule: read it only while the fragment has a view.
 */
val Fragment.tv_map_filter get() = SyntheticViews.find<TextView>(this, R.id.tv_map_filter)
