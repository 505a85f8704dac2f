/*
 * Packs chat detail work into suspend closures. Each class captures its arguments in fields and
 * runs when invoked with a CoroutineScope, so an instance can be passed straight to launch. Two of
 * the three switch to Dispatchers.IO; the clipboard copy runs on the caller's dispatcher.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.model.chat.ChatReactionInput
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatFileActionHandler
import so.rework.app.ui.screens.chat.dialog.ChatDirectMessageCreateController
import so.rework.app.ui.screens.chat.util.ChatRequestState

// Opens the direct message with the member, creating it first when there is none yet.
internal class DefaultChatDetailComponentSendDirectMessageClosure(
    private val member: ChatMemberEntity,
    private val component: DefaultChatDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The account is read once, on the calling dispatcher, before the switch, so later account
        // changes do not reach this request.
        val account = component.account.value
        withContext(Dispatchers.IO) {
            val controller = ChatDirectMessageCreateController(account, listOf(member))
            val onState: (ChatRequestState<Long>) -> Unit = { }
            // exist() chooses between entering the existing direct message and creating a new one
            // with this single member.
            if (controller.exist()) {
                controller.enter(onState)
            } else {
                controller.create(onState)
            }
        }
    }
}

// Sets (or, with no input, removes) the account's reaction to a message.
internal class DefaultChatDetailComponentUpdateReactionClosure(
    private val chatMessage: ChatMessageItem,
    private val reactionInput: ChatReactionInput?,
    private val component: DefaultChatDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            component.chatApi.updateReaction(chatMessage.rawId, reactionInput)
        }
    }
}

// Copies the message's first image to the clipboard.
internal class DefaultChatDetailComponentOnMessageActionClosure2(
    private val chatFile: ChatFileEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // There is no dispatcher switch here, so the copy runs on whatever context invokes the
        // closure.
        ChatFileActionHandler().onCopyToClipboard(chatFile)
    }
}
