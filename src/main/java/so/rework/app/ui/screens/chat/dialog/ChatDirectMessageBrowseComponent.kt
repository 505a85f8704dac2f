/*
 * Interface for a member picker that creates a direct message and publishes that request's
 * progress as a flow holding a Long result.
 */
package so.rework.app.ui.screens.chat.dialog

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.chat.member.ChatMemberPickerComponent
import so.rework.app.ui.screens.chat.util.ChatRequestState

interface ChatDirectMessageBrowseComponent : ChatMemberPickerComponent {
    val requestState: StateFlow<ChatRequestState<Long>>

    fun onCreateDM()
    fun updateRequestState(state: ChatRequestState<Long>)
}
