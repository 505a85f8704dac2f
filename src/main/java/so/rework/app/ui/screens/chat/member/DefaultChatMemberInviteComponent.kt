/*
 * Backs the screen for inviting people into an existing chat room or opening a direct message with
 * the chosen people. Selection, search and the member lists go to a
 * DefaultChatMemberPickerComponent built from the same context, account, members and dismiss
 * callback, so all member state lives in that delegate. Invite and direct message work runs on
 * coroutineScope and reports progress through requestState. It closes the screen through the
 * delegate's dismiss callback once a request completes.
 */
package so.rework.app.ui.screens.chat.member

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatErrorType
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.chat.dialog.ChatDirectMessageCreateController
import so.rework.app.ui.screens.chat.util.ChatRequestState
import so.rework.app.ui.screens.contacts.picker.organizationchart.OrganizationChartPickerComponent

class DefaultChatMemberInviteComponent(
    context: ComponentContext,
    val account: AccountEntity,
    chatRoomId: Long,
    existChatMembers: List<ChatMemberEntity> = emptyList(),
    newChatMembers: List<ChatMemberEntity> = emptyList(),
    onDismiss: () -> Unit,
) : BaseComponent(context), ChatMemberInviteComponent, ChatMemberPickerComponent {

    /**
     * Sole owner of the existing and new member lists; every member flow and selection call in
     * this class reads from or writes to it.
     */
    private val pickerDelegate: ChatMemberPickerComponent = DefaultChatMemberPickerComponent(
        context = context,
        account = account,
        exist = existChatMembers,
        new = newChatMembers,
        onDismiss = onDismiss,
    )

    override val existMembers: StateFlow<List<ChatMemberEntity>> get() = pickerDelegate.existMembers

    override val newMembers: StateFlow<List<ChatMemberEntity>> get() = pickerDelegate.newMembers

    override val allMembers: StateFlow<List<ChatMemberEntity>> get() = pickerDelegate.allMembers

    override val onDismiss: () -> Unit get() = pickerDelegate.onDismiss

    override val sourcePickerComponent: OrganizationChartPickerComponent get() = pickerDelegate.sourcePickerComponent

    internal val chatMemberRepository: ChatMemberRepository = ServiceLocator.chatMemberRepository

    private val chatAppManager: ChatAppManager = ServiceLocator.chatAppManager

    /**
     * Loaded once, synchronously, while the component is built. It is null when the repository
     * returns no room, and then both invite paths do nothing.
     */
    internal val chatRoom: ChatRoomEntity? = ServiceLocator.chatRepository.getChatRoom(chatRoomId)

    /**
     * Starts Idle and later holds Loading, Complete or Error from the invite and direct message
     * requests.
     */
    private val _requestState = MutableStateFlow<ChatRequestState<Any>>(ChatRequestState.Idle)

    override val requestState: StateFlow<ChatRequestState<Any>> = _requestState.asStateFlow()

    /**
     * Runs syncMembers off the main thread with the starting member lists and this component as
     * soon as it is created.
     */
    init {
        coroutineScope.launch(Dispatchers.IO) {
            syncMembers(existChatMembers, newChatMembers, this@DefaultChatMemberInviteComponent)
        }
    }

    override fun contains(item: Any): Boolean = pickerDelegate.contains(item)

    override suspend fun onSelected(item: Any): Boolean = pickerDelegate.onSelected(item)

    override fun onUnSelected(item: Any): Boolean = pickerDelegate.onUnSelected(item)

    override fun updateExistMembers(chatMembers: List<ChatMemberEntity>) {
        pickerDelegate.updateExistMembers(chatMembers)
    }

    override fun onSearchChanged(keyword: String) {
        pickerDelegate.onSearchChanged(keyword)
    }

    override fun onDismissClicked() {
        onDismiss()
    }

    /**
     * Does nothing when chatRoom is null; otherwise hands the room and this component to
     * inviteToRoom on coroutineScope.
     */
    override fun onInviteToMembers() {
        if (chatRoom != null) {
            coroutineScope.launch {
                inviteToRoom(chatRoom, this@DefaultChatMemberInviteComponent)
            }
        }
    }

    internal fun inviteMembers() {
        val chatRoom = chatRoom ?: return
        coroutineScope.launch(Dispatchers.IO) {
            _requestState.emit(ChatRequestState.Loading)

            // Snapshot of the delegate's new members, taken when the coroutine runs, so picker
            // changes made afterwards do not alter this request or the Complete payload.
            val newMembers = newMembers.value
            try {
                // Members are invited by e-mail, limited to the users the chat service already knows
                val newMemberEmails = newMembers.map { member -> member.email }
                val existUsers = chatAppManager.checkExistUsers(chatRoom.chatRoomId, newMemberEmails)
                val isSuccess = chatAppManager.inviteMember(account, chatRoom.chatRoomId, existUsers)
                // The dismiss callback runs before Complete is emitted. A false result and any
                // exception both end in the same ErrorInviteMember error.
                val state = if (isSuccess) {
                    onDismissClicked()
                    ChatRequestState.Complete(newMembers)
                } else {
                    ChatRequestState.Error(ChatErrorType.ErrorInviteMember)
                }
                _requestState.emit(state)
            } catch (e: Exception) {
                _requestState.emit(ChatRequestState.Error(ChatErrorType.ErrorInviteMember))
            }
        }
    }

    /**
     * Works from every picked member, existing and new. It enters the direct message if the
     * controller reports that one exists, otherwise creates one, and passes each state the
     * controller reports to updateRequestState.
     */
    internal fun createOrEnterDirectMessage() {
        coroutineScope.launch(Dispatchers.IO) {
            val createController = ChatDirectMessageCreateController(account, allMembers.value)
            if (createController.exist()) {
                createController.enter { state ->
                    updateRequestState(state)
                }
            } else {
                createController.create { state ->
                    updateRequestState(state)
                }
            }
        }
    }

    /**
     * Emits the state and, only for Complete, also dismisses the screen; Loading and Error leave
     * it open.
     */
    override fun updateRequestState(state: ChatRequestState<Any>) {
        coroutineScope.launch(Dispatchers.IO) {
            _requestState.emit(state)
            if (state is ChatRequestState.Complete) {
                onDismiss()
            }
        }
    }

}
