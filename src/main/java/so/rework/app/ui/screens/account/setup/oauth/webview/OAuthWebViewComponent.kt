/*
 * Declares the OAuth web view window contract, exposing a url, a nullable browser and a state flow
 * of the selected web item, null when none.
 */
package so.rework.app.ui.screens.account.setup.oauth.webview

import com.teamdev.jxbrowser.browser.Browser

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.WebActionComponent

interface OAuthWebViewComponent : AppWindowComponent,
    WebActionComponent {
    val url: String

    val browser: Browser?

    val selectionWebItem: StateFlow<WebContextParam?>
}
