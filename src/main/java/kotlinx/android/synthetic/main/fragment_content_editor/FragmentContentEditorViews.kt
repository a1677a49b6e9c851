// Stands in for the Kotlin Android Extensions' generated accessors of layout fragment_content_editor.
package kotlinx.android.synthetic.main.fragment_content_editor

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.jalrotec.tac.R
import kotlinx.android.synthetic.main.SyntheticViews

/**
 * Looked up on every access; null until onCreateView has returned a view.
 */
val Fragment.webview get() = SyntheticViews.find<WebView>(this, R.id.webview)
