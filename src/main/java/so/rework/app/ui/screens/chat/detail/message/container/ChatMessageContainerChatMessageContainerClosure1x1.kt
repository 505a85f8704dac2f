/*
 * Fills linkPreview state from the link preview manager, only for a message that has a non-blank
 * preview URL but no preview attached yet.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.runtime.MutableState
import com.ninefolders.hd3.domain.entity.ChatLinkPreviewEntity
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

/** Looks up a cached link preview when the message has a preview URL but no preview yet. */
internal class ChatMessageContainerChatMessageContainerClosure1x1(
    private val chatMessage: ChatMessageItem,
    private val linkPreview: MutableState<ChatLinkPreviewEntity?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (chatMessage.linkPreview != null) return
        // A null or blank URL ends the lookup, because isNotBlank() on null yields null, which is
        // not true.
        if (chatMessage.linkPreviewUrl?.isNotBlank() != true) return

        // Re-reads the URL to get a non-null String; the check above already ruled out null.
        val url = chatMessage.linkPreviewUrl ?: return
        val preview = ServiceLocator.linkPreviewManager.findPreview(url)
        // When nothing is found, the state keeps its previous value instead of being reset to
        // null.
        if (preview != null) {
            linkPreview.value = preview
        }
    }
}
