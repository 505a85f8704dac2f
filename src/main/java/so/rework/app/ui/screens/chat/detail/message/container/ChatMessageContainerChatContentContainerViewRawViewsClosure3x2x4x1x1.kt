/*
 * Packs a composable row-content lambda, its RowScope and the message's context menu entries into
 * a parameterless composable, so the content can be invoked later without arguments.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import so.rework.app.ui.components.contextmenu.OxContextMenuElement

/** Renders the caller's row content with the message's context menu items. */
internal class ChatMessageContainerChatContentContainerViewRawViewsClosure3x2x4x1x1(
    private val content: @Composable RowScope.(List<OxContextMenuElement>) -> Unit,
    private val row: RowScope,
    private val contextMenuItems: List<OxContextMenuElement.ContextTextEntry>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Calls the extension lambda with row as receiver; the text entries pass as the wider
        // OxContextMenuElement list.
        content(row, contextMenuItems)
    }
}
