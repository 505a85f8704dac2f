/*
 * Builds the right-click menu entries for the embedded chat browser as a composable function
 * object. It hands the current browser and the `webItem` state value to
 * `BrowserDetailContextMenuItems`, which calls back with the chosen action and parameter. File,
 * link and mail actions run as coroutines on the IO dispatcher through a separate closure that
 * gets `component`, `action` and `param`. Copy, Paste and Cut are handled right away through the
 * system clipboard and JavaScript run in the page's main frame.
 */
package so.rework.app.ui.screens.webchat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import java.awt.Toolkit
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.data.text.HtmlStringSelection
import so.rework.app.ui.components.BrowserViewWrapper
import so.rework.app.ui.components.contextmenu.BrowserDetailContextMenuItems
import so.rework.app.ui.components.contextmenu.OxContextMenuElement
import so.rework.app.ui.model.WebContextAction
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.model.threads.escape

class WebChatPaneViewWebChatPaneViewClosure2x2x1(
    private val browserView: BrowserViewWrapper,
    private val webItem: State<WebContextParam?>,
    private val coroutineScope: CoroutineScope,
    private val component: WebChatPaneComponent
) : @Composable () -> List<OxContextMenuElement> {
    @Composable
    override fun invoke(): List<OxContextMenuElement> {
        return BrowserDetailContextMenuItems(
            browserView.browser,
            webItem.value,
            onClick = { action, param ->
                if (browserView.useSwingPanel) {
                    // This runs before every action, and only when the browser is embedded through
                    // a Swing panel.
                    browserView.enableMouseEvents(true)
                }

                when (action) {
                    WebContextAction.Open, WebContextAction.ClipboardCopy, WebContextAction.ExternalCopy,
                    (WebContextAction.Save), WebContextAction.OpenLink, WebContextAction.CopyLink,
                    WebContextAction.SendMail -> {
                        // The work runs on the IO dispatcher so that file and network tasks don't
                        // block the UI thread.
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = WebChatPaneViewWebChatPaneViewClosure2x2x1x1x1(component, action, param)
                        )
                    }

                    WebContextAction.Copy -> {
                        // `mainFrame()` gives back an Optional, and `getOrNull` plus the safe
                        // calls turn a missing frame into null instead of an exception.
                        val theSelectedText = browserView.browser.mainFrame()?.getOrNull()?.selectionAsText()
                        val theSelectedHtml =
                            browserView.browser.mainFrame()?.getOrNull()?.selectionAsHtml()

                        // Offers both the plain-text and the HTML form of the selection. If there
                        // is no frame or no selection, that form becomes an empty string.
                        val selection = HtmlStringSelection(theSelectedText ?: "", theSelectedHtml ?: "")
                        val clipboard: Clipboard = Toolkit.getDefaultToolkit().systemClipboard
                        // With a null owner, no callback is made when another program takes the
                        // clipboard.
                        clipboard.setContents(selection, null)
                    }

                    WebContextAction.Paste -> {
                        val clipboard: Clipboard = Toolkit.getDefaultToolkit().systemClipboard
                        val clipboardText = try {
                            // `getData` throws `UnsupportedFlavorException` when the clipboard
                            // holds no text, for example an image. That case becomes null, so
                            // Paste does nothing.
                            clipboard.getData(DataFlavor.stringFlavor) as String
                        } catch (e: UnsupportedFlavorException) {
                            null
                        }
                        if (clipboardText != null) {
                            // The clipboard text goes inside a JavaScript backtick literal, so it
                            // is passed through `escape(true)` before the page inserts it at the
                            // caret.
                            browserView.browser.mainFrame().getOrNull()
                                ?.executeJavaScript("""document.execCommand("insertText", false, `${clipboardText.escape(true)}`);""")
                        }
                    }

                    WebContextAction.Cut -> {
                        // The page's own cut command removes the selection and places it on the
                        // clipboard.
                        browserView.browser.mainFrame().getOrNull()?.executeJavaScript("document.execCommand('cut');")
                    }
                }
            }
        )
    }
}
