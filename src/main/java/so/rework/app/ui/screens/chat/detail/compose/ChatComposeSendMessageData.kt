/*
 * Bundles one outgoing message: the text with mentions, remote files, an optional reply item and
 * reply, and a nullable primaryId.
 */
package so.rework.app.ui.screens.chat.detail.compose

import com.ninefolders.hd3.domain.entity.ChatItemEntity
import com.ninefolders.hd3.domain.model.chat.ChatRemoteFile
import com.ninefolders.hd3.domain.model.chat.ChatReply
import com.ninefolders.hd3.domain.model.chat.MessageWithMentions

data class ChatComposeSendMessageData(
    val primaryId: String?,
    val message: MessageWithMentions,
    val files: List<ChatRemoteFile>,
    val replyMessage: ChatItemEntity?,
    val chatReply: ChatReply?,
)
