/*
 * Drives a dialog for starting a direct message. Member picking is delegated to a
 * DefaultChatMemberPickerComponent built from the same context, account and dismiss callback.
 * onCreateDM works on the IO dispatcher and either enters an existing conversation or creates a
 * new one for the picked members. Progress reaches the UI through requestState, and a Complete
 * state closes the dialog. At start-up, the account owner's own member record is looked up and
 * marked as existing.
 */
package so.rework.app.ui.screens.chat.dialog

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.chat.member.ChatMemberPickerComponent
import so.rework.app.ui.screens.chat.member.DefaultChatMemberPickerComponent
import so.rework.app.ui.screens.chat.util.ChatRequestState

class DefaultChatDirectMessageBrowseComponent(
    context: ComponentContext,
    val account: AccountEntity,
    override val onDismiss: () -> Unit,
) : BaseComponent(context), ChatDirectMessageBrowseComponent,
    ChatMemberPickerComponent by DefaultChatMemberPickerComponent(context, account, onDismiss = onDismiss) {
    private val chatMemberRepository: ChatMemberRepository = ServiceLocator.chatMemberRepository
    private val _requestState = MutableStateFlow<ChatRequestState<Long>>(ChatRequestState.Idle)
    override val requestState: StateFlow<ChatRequestState<Long>> = _requestState.asStateFlow()

    override fun onDismissClicked() {
        onDismiss()
    }

    override fun onCreateDM() {
        coroutineScope.launch(Dispatchers.IO) {
            // allMembers is read once here, so picker changes made after this point do not affect
            // the current request.
            val controller = ChatDirectMessageCreateController(account, allMembers.value)

            if (controller.exist()) {
                controller.enter { state ->
                    updateRequestState(state)
                }
            } else {
                controller.create { state ->
                    updateRequestState(state)
                }
            }
        }
    }

    override fun updateRequestState(state: ChatRequestState<Long>) {
        // The state is emitted before dismissal, so collectors can see Complete before onDismiss
        // runs.
        coroutineScope.launch {
            _requestState.emit(state)
            if (state is ChatRequestState.Complete) {
                onDismiss()
            }
        }
    }

    init {
        // Marks the account owner as an already existing member.
        coroutineScope.launch(Dispatchers.IO) {
            // Without an email address there is nothing to look up, so the coroutine ends without
            // marking anyone.
            val accountEmail = account.emailAddress ?: return@launch
            val chatMembers = chatMemberRepository.findMembers(account.id, listOf(accountEmail))
            if (chatMembers.isNotEmpty()) {
                updateExistMembers(chatMembers)
            }
        }
    }
}
