/*
 * Shows the given browser in a view that fills all available space in the current window scope,
 * with dragging out and dropping in both turned off.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.windowsizeclass.LocalWindowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.view.compose.BrowserView
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions

internal class MailDetailViewMailDetailViewClosure6x1x1x7x1x2(
    private val browser: Browser
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The window scope comes from a composition local, so this must be composed inside a
        // window that provides one.
        val windowScope = LocalWindowScope.current
        BrowserView(
            windowScope = windowScope,
            browser = browser,
            modifier = Modifier.fillMaxSize(),
            dragAndDropOptions = DragAndDropOptions(
                enableDragging = false,
                enableDropping = false
            )
        )
    }
}
