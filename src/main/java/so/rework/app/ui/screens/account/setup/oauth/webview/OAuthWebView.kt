/*
 * Shows an OAuth sign-in page in an embedded browser view, wrapped in a context menu whose
 * clipboard and link actions act on that browser. Copy, Paste and Cut are handled here through the
 * system clipboard and the page's own editing commands. All other menu actions go to the component
 * on the IO dispatcher. Once shown, the view asks for keyboard focus, and a URL-keyed effect runs
 * each time the component's url changes.
 */
package so.rework.app.ui.screens.account.setup.oauth.webview

import androidx.compose.material3.windowsizeclass.LocalWindowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.ninefolders.hd3.LogTimber
import com.teamdev.jxbrowser.view.compose.BrowserView
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.data.text.HtmlStringSelection
import so.rework.app.ui.components.contextmenu.BrowserDetailContextMenuItems
import so.rework.app.ui.components.contextmenu.OxContextMenu
import so.rework.app.ui.model.WebContextAction
import so.rework.app.ui.model.threads.escape

@Composable
fun OAuthWebView(
    component: OAuthWebViewComponent,
    modifier: Modifier = Modifier
) {
    val browser = component.browser
    val url = component.url

    val scope = rememberCoroutineScope()

    val webItem by component.selectionWebItem.collectAsState()

    // With no browser nothing at all is drawn, including the context menu.
    if (browser == null) return

    OxContextMenu(
        modifier = Modifier,
        popupContents = {
            BrowserDetailContextMenuItems(
                browser = browser,
                selectionWebItem = webItem,
                onClick = { action, param ->
                    when (action) {
                        WebContextAction.Open,
                        WebContextAction.ClipboardCopy,
                        WebContextAction.ExternalCopy,
                        WebContextAction.Save,
                        WebContextAction.OpenLink,
                        WebContextAction.CopyLink,
                        WebContextAction.SendMail -> {
                            // The component handles these actions off the UI thread, so a slow
                            // save or open does not block the menu or the view.
                            scope.launch(Dispatchers.IO) {
                                component.onActionWebItem(action, param)
                            }
                        }

                        WebContextAction.Copy -> {
                            val text = browser.mainFrame()?.getOrNull()?.selectionAsText()
                            val html = browser.mainFrame()?.getOrNull()?.selectionAsHtml()
                            // If there is no main frame or no selection, both parts fall back to
                            // empty strings, so the clipboard is still overwritten.
                            val stringSelection = HtmlStringSelection(text ?: "", html ?: "")
                            val tk = Toolkit.getDefaultToolkit()
                            val clipboard = tk.systemClipboard
                            clipboard.setContents(stringSelection, null)
                        }

                        WebContextAction.Paste -> {
                            val tk = Toolkit.getDefaultToolkit()
                            val clipboard = tk.systemClipboard
                            // If the clipboard holds no plain text or cannot be read, the cast or
                            // getData throws, runCatching turns it into null, and the click
                            // returns without changing the page.
                            val text = runCatching { clipboard.getData(DataFlavor.stringFlavor) as String }.getOrNull() ?: return@BrowserDetailContextMenuItems
                            browser.mainFrame().getOrNull()?.apply {
                                // The text goes through escape(true) before being placed inside a
                                // JavaScript backtick literal, and insertText adds it at the
                                // page's caret.
                                executeJavaScript("document.execCommand(\"insertText\", false, `${text.escape(true)}`);")
                            }
                        }

                        WebContextAction.Cut -> {
                            browser.mainFrame().getOrNull()?.apply {
                                executeJavaScript("document.execCommand('cut');")
                            }
                        }
                    }
                }
            )
        }
    ) {
        // remember keeps one FocusRequester across recompositions, so the focus effect below
        // targets the same node the modifier attached.
        val focused = remember { FocusRequester() }

        with(LocalWindowScope.current) {
            BrowserView(
                browser = browser,
                modifier = Modifier.focusRequester(focused),
                dragAndDropOptions = DragAndDropOptions(
                    enableDragging = false,
                    enableDropping = false,
                ),
            )
        }

        // The Unit key makes this run once, after the first composition. requestFocus throws if
        // the requester is not yet attached, so the error is logged instead of crashing.
        LaunchedEffect(Unit) {
            try {
                focused.requestFocus()
            } catch (exception: Exception) {
                LogTimber.wtf(exception)
            }

        }
        // url is the only key, so this effect is cancelled and restarted whenever the component's
        // url changes.
        LaunchedEffect(url, OAuthWebViewOAuthWebViewClosure1x2x2(browser, url, component))
    }
}
