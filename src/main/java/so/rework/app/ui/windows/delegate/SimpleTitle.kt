/*
 * Sets the frame's title whenever the given title changes. A null title leaves the current title
 * in place.
 */
package so.rework.app.ui.windows.delegate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.window.FrameWindowScope

@Composable
fun FrameWindowScope.SimpleTitle(title: String? = null) {
    LaunchedEffect(title) {
        if (title != null) window.title = title
    }
}
