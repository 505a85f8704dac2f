/*
 * Member picker that invites the chosen members and publishes that request's progress as a flow.
 */
package so.rework.app.ui.screens.chat.member

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.chat.util.ChatRequestState

interface ChatMemberInviteComponent : ChatMemberPickerComponent {
    val requestState: StateFlow<ChatRequestState<Any>>

    fun onInviteToMembers()
    fun updateRequestState(state: ChatRequestState<Any>)
}
