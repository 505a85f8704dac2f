/*
 * Declares the contract of the document viewer window: an app window with user action dialogs and
 * web actions, plus a loaded flag and the optional web component and browser.
 */
package so.rework.app.ui.screens.docviewer

import com.teamdev.jxbrowser.browser.Browser
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.component.WebActionComponent

interface DocumentViewerComponent: AppWindowComponent, UserActionDialogComponent, WebActionComponent {
    fun showTest()
    val webViewLoaded: StateFlow<Boolean>

    val webComponent: DocumentViewerWebViewComponent?
    val browser: Browser?
}
