/*
 * Copies a chat message's text to the system clipboard. A null content is treated as empty,
 * ChatTextFormatter turns it into plain text, and the result is wrapped in a StringSelection and
 * set on the AWT default toolkit's clipboard with no owner.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem

import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.chat.util.ChatTextFormatter

internal class DefaultChatDetailComponentOnMessageActionClosure(
    private val chatMessageItem: ChatMessageItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val plainText = ChatTextFormatter.toPlainText(chatMessageItem.content.orEmpty())

        val stringSelection = StringSelection(plainText)
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        clipboard.setContents(stringSelection, null)
    }
}
