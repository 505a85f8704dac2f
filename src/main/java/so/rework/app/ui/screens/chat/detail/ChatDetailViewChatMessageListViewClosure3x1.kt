/*
 * Publishes the current typing members into Compose state and, while that list is non-empty, asks
 * the component to refresh it after a half-second pause.
 */
package so.rework.app.ui.screens.chat.detail

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.entity.ChatMemberEntity

import kotlinx.coroutines.delay

internal class ChatDetailViewChatMessageListViewClosure3x1(
    private val component: ChatDetailComponent,
    private val chatTypingMembersDelegate: MutableState<List<ChatMemberEntity>>,
) : suspend (List<ChatMemberEntity>) -> Unit {
    override suspend fun invoke(members: List<ChatMemberEntity>) {
        chatTypingMembersDelegate.value = members
        // While someone is still typing, refresh the typing members again shortly
        if (chatTypingMembersDelegate.value.isNotEmpty()) {
            // Because delay suspends, cancelling the calling coroutine during the wait means no
            // refresh is requested.
            delay(500)
            component.refreshChatTypingMembers()
        }
    }
}
