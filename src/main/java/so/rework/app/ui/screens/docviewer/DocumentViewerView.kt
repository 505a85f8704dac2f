/*
 * Shows the document browser once the component reports it loaded and holds a browser, and a
 * centred spinner until then. The loaded flag is collected, so the view recomposes when it
 * changes. The browser itself is read straight from the component during that pass.
 */
package so.rework.app.ui.screens.docviewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.windowsizeclass.LocalWindowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.teamdev.jxbrowser.view.compose.BrowserView

@Composable
fun DocumentViewerView(component: DocumentViewerComponent) {
    val loaded by component.webViewLoaded.collectAsState()
    val browser = component.browser

    Box(modifier = Modifier.fillMaxSize()) {
        if (loaded && browser != null) {
            BrowserView(
                windowScope = LocalWindowScope.current,
                browser = browser,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
