/*
 * Builds the web view's context menu from the currently selected web item and carries out the
 * chosen action. Copy runs on the spot, writing the main frame's selection to the system clipboard
 * as both text and HTML. The link, copy, open, save and mail actions go to
 * ThreadDetailComponent.onActionWebItem on the IO dispatcher, and Cut and Paste do nothing.
 */
package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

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

internal class ThreadDetailViewThreadDetailViewClosure10x1x2x2x1x1(
    private val browser: Browser,
    private val selectionWebItem: State<WebContextParam?>,
    private val coroutineScope: CoroutineScope,
    private val component: ThreadDetailComponent,
) : @Composable () -> List<OxContextMenuElement> {
    @Composable
    override fun invoke(): List<OxContextMenuElement> {
        // selectionWebItem is read during composition, so a change to the selected item recomposes
        // this and rebuilds the menu.
        return BrowserDetailContextMenuItems(
            browser = browser,
            selectionWebItem = selectionWebItem.value,
        ) { action, param ->
            when (action) {
                WebContextAction.Copy -> {
                    // mainFrame returns an Optional, and getOrNull turns an absent frame into
                    // null, so both reads yield null instead of throwing.
                    val string = browser.mainFrame().getOrNull()?.selectionAsText()
                    val html = browser.mainFrame().getOrNull()?.selectionAsHtml()

                    // Missing text or HTML becomes an empty string, so the clipboard is still
                    // written when there is no frame or no selection.
                    val selection = HtmlStringSelection(string ?: "", html ?: "")
                    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
                    clipboard.setContents(selection, null)
                }

                // Each launch starts onActionWebItem on the IO dispatcher and returns at once, so
                // the menu callback never waits for the action to finish.
                WebContextAction.CopyLink -> coroutineScope.launch(Dispatchers.IO) {
                    component.onActionWebItem(action, param)
                }

                WebContextAction.ClipboardCopy -> coroutineScope.launch(Dispatchers.IO) {
                    component.onActionWebItem(action, param)
                }
                WebContextAction.ExternalCopy -> coroutineScope.launch(Dispatchers.IO) {
                    component.onActionWebItem(action, param)
                }
                WebContextAction.Open -> coroutineScope.launch(Dispatchers.IO) {
                    component.onActionWebItem(action, param)
                }

                WebContextAction.Save -> coroutineScope.launch(Dispatchers.IO) {
                    component.onActionWebItem(action, param)
                }

                WebContextAction.OpenLink -> coroutineScope.launch(Dispatchers.IO) {
                    component.onActionWebItem(action, param)
                }

                WebContextAction.SendMail -> coroutineScope.launch(Dispatchers.IO) {
                    component.onActionWebItem(action, param)
                }

                // 현재 지원 안하는 기능
                WebContextAction.Cut,
                WebContextAction.Paste,
                -> {

                }
            }
        }
    }
}
