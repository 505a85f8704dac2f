/*
 * Suspend callback that turns a list of reactions into the chat members who made them, looking
 * them up by e-mail for the given account and publishing the result through shared state.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.model.chat.ChatReaction

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

internal class ChatMessageBottomViewChatReactionStatusPopupClosure2x1(
    private val reactions: List<ChatReaction>,
    private val accountId: Long,
    private val chatMembers: MutableState<List<ChatMemberEntity>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = ServiceLocator.chatMemberRepository
        // Look up each reacting member once, by e-mail.
        val emails = reactions.map { it.email }.distinct()
        // Assigning a new list replaces the previous members in a single state update.
        chatMembers.value = repository.findMembers(accountId, emails)
    }
}
