/*
 * Builds the context-menu items for a mail body shown in the embedded browser, based on the
 * currently selected web item. Most actions go to the component on an IO-dispatched coroutine in
 * the given scope. Copy reads the selection directly from the browser's main frame and places it
 * on the system clipboard. Paste and Cut do nothing.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.teamdev.jxbrowser.browser.Browser

import java.awt.Toolkit

import kotlin.jvm.optionals.getOrNull

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import so.rework.app.data.text.HtmlStringSelection
import so.rework.app.ui.components.contextmenu.BrowserDetailContextMenuItems
import so.rework.app.ui.components.contextmenu.OxContextMenuElement
import so.rework.app.ui.model.WebContextAction
import so.rework.app.ui.model.WebContextParam

internal class MailDetailViewMailDetailViewClosure6x1x1x7x1x1(
    private val browser: Browser,
    private val selectionWebItem: MutableState<WebContextParam?>,
    private val scope: CoroutineScope,
    private val component: MailDetailComponent
) : @Composable () -> List<OxContextMenuElement> {
    @Composable
    override fun invoke(): List<OxContextMenuElement> {
        val selection = selectionWebItem.value
        return BrowserDetailContextMenuItems(
            browser = browser,
            selectionWebItem = selection,
            onClick = { action: WebContextAction, param: WebContextParam ->
                when (action) {
                    WebContextAction.Open,
                    WebContextAction.ClipboardCopy,
                    WebContextAction.ExternalCopy,
                    WebContextAction.Save,
                    WebContextAction.OpenLink,
                    WebContextAction.CopyLink,
                    WebContextAction.SendMail -> {
                        // Runs on Dispatchers.IO, so the click handler returns before the
                        // component finishes handling the action.
                        scope.launch(Dispatchers.IO) {
                            component.onActionWebItem(action, param)
                        }
                    }

                    WebContextAction.Copy -> {
                        // mainFrame returns an Optional. If there is no frame, or a selection call
                        // yields null, the text and HTML fall back to empty strings below, and the
                        // clipboard still receives a selection.
                        val selectionText = browser.mainFrame().getOrNull()?.selectionAsText()
                        val selectionHtml = browser.mainFrame().getOrNull()?.selectionAsHtml()
                        val htmlString = HtmlStringSelection(selectionText ?: "", selectionHtml ?: "")
                        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
                        // A null owner means no callback runs when the clipboard contents are
                        // later replaced.
                        clipboard.setContents(htmlString, null)
                    }

                    // Cut and paste are not handled here
                    WebContextAction.Paste,
                    WebContextAction.Cut -> {}
                }
            }
        )
    }
}
