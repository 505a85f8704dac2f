/*
 * Drives a dialog that creates a new chat room or edits an existing one, exposing the form through
 * a StateFlow of ChatRoomCreateUiState. On construction it loads the account's workspace members
 * on the IO dispatcher and splits them into all members and those already in the room. Create
 * requests build a CreateChatRoomInteractor.Param from the current UI state and pass it to
 * ChatRoomCreateController. Edit requests invite any new members through ChatAppManager and then
 * update the room details. Progress is written into requestState, which the dismiss logic reads to
 * decide whether to close or warn.
 */
package so.rework.app.ui.screens.chat.dialog

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.interactor.interactors.CreateChatRoomInteractor
import com.ninefolders.hd3.domain.model.PrimaryChannelId
import com.ninefolders.hd3.domain.model.chat.ChatErrorType
import com.ninefolders.hd3.domain.model.chat.ChatFindMemberStatus
import com.ninefolders.hd3.domain.model.chat.ChatResultCode
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomType
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.chat.util.ChatRequestState

class DefaultChatRoomEditorComponent(
    val componentContext: ComponentContext,
    override val account: AccountEntity,
    val chatRoom: ChatRoomEntity? = null,
    val onDismiss: () -> Unit,
    val onCreated: () -> Unit = { },
) : BaseComponent(componentContext), ChatRoomEditorComponent {

    // With no chatRoom (create mode) the dialog counts as a channel; otherwise it follows the
    // room's own type.
    private val isChannel: Boolean = chatRoom?.let { room ->
        room.roomType == ChatRoomType.Channel
    } ?: true

    private val _uiState = MutableStateFlow(ChatRoomCreateUiState(isChannel, chatRoom))
    override val uiState: StateFlow<ChatRoomCreateUiState> = _uiState.asStateFlow()


    private val chatManager: ChatAppManager by lazy { ServiceLocator.chatAppManager }
    private val chatMemberRepository: ChatMemberRepository by lazy { ServiceLocator.chatMemberRepository }

    // This list and existingMembers are filled by the init coroutine, so anything reading them
    // before getMembers returns sees empty lists.
    override var workspaceAllMember: List<ChatMemberEntity> = emptyList()
    override var existingMembers: List<ChatMemberEntity> = emptyList()

    private val chatRoomCreateController = ChatRoomCreateController(account)

    init {
        coroutineScope.launch(Dispatchers.IO) {
            val allMembers = chatMemberRepository.getMembers(account.id)

            if (chatRoom != null) {
                // Edit Room.
                val activeMembers = allMembers.filter { member ->
                    chatRoom.chatActiveMemberEmails.contains(member.email)
                }
                workspaceAllMember = allMembers
                existingMembers = activeMembers
            } else {
                // Create Room.
                workspaceAllMember = allMembers
                // In create mode only the signed-in account counts as an existing member; if no
                // member has the account's email, the list stays empty.
                existingMembers = allMembers.filter {
                    it.email == account.emailAddress
                }
            }
        }
    }

    override fun onDismissClicked() {
        onDismissRequest(false)
    }

    override fun onCreateRequest() {
        coroutineScope.launch(Dispatchers.IO) {
            _uiState.value.requestState = ChatRequestState.Loading
            // Create mode always yields Channel, so only an existing non-channel room ignores the
            // chosen access role and is forced to Private.
            val roomType = chatRoom?.roomType ?: ChatRoomType.Channel
            val access = if (roomType == ChatRoomType.Channel) {
                uiState.value.accessRole
            } else {
                ChatRoomAccessRole.Private
            }
            val roomTitle = uiState.value.chatRoomName
            // An edited room keeps its primaryId, while a new room gets a freshly generated one.
            val roomPrimaryId = chatRoom?.primaryId ?: PrimaryChannelId.create().primaryId
            // Emails that checkExistUsers reports as No are removed by createMembers, so unknown
            // addresses are left out of the request without an error.
            val roomMembers = createMembers(uiState.value.newMembers.map { it.email })
            val roomDesc = uiState.value.chatRoomDescription

            val requestParam = CreateChatRoomInteractor.Param(
                roomTitle,
                roomDesc,
                roomPrimaryId,
                roomMembers,
                null,
                roomType,
                access,
                null
            )
            // The callback may fire several times with successive states; each one is stored, and
            // only Complete triggers onCreated.
            chatRoomCreateController.createRoom(requestParam, {
                _uiState.value.requestState = it

                when (it) {
                    is ChatRequestState.Complete -> {
                        onCreated()
                    }
                    else -> Unit
                }
            })
        }
    }

    override fun onEditRequest() {
        val room = chatRoom ?: return
        val chatRoomId = room.chatRoomId

        coroutineScope.launch(Dispatchers.IO) {
            _uiState.value.requestState = ChatRequestState.Loading

            // Invitations run before the details update, so a failed invite sets ErrorSaveRoom and
            // leaves the name, description and access role unchanged.
            if (uiState.value.newMembers.size > 0) {
                // Invite member
                if (inviteMembers(chatRoomId)) {
                    updateChatRoomInfo(chatRoomId)
                } else {
                    _uiState.value.requestState = ChatRequestState.Error(ChatErrorType.ErrorSaveRoom)
                }
            } else {
                // Update chat room information.
                updateChatRoomInfo(chatRoomId)
            }
        }
    }

    override fun onDismissRequest(force: Boolean) {
        val isComplete = uiState.value.requestState is ChatRequestState.Complete
        val isChanged = uiState.value.isChanged()

        // The dialog closes at once if the request completed, nothing changed, or the state is
        // editable. Otherwise only force closes it, and the non-forced path sets showDismissAlert.
        // For example, onDismissClicked passes false, so unsaved changes show the alert.
        if (!isComplete && isChanged && !uiState.value.isEditable) {
            if (force) {
                onDismiss()
            } else {
                uiState.value.showDismissAlert = true
            }
        } else {
            onDismiss()
        }
    }

    private suspend fun createRoomInternal(requestParam: CreateChatRoomInteractor.Param): ChatResultCode {
        // A blank title or primaryId stops the request with IllegalArgumentException before the
        // interactor runs.
        if (!isValid(requestParam)) {
            throw IllegalArgumentException()
        }

        val interactor = CreateChatRoomInteractor(ServiceLocator)
        return interactor.executeSync(requestParam)
    }

    suspend fun createMembers(emails: List<String>): List<Pair<String, ChatFindMemberStatus>> {
        // Only members whose status is something other than No are kept, along with their status
        // as returned.
        return chatManager.checkExistUsers(null, emails).filter { pair ->
            pair.second != ChatFindMemberStatus.No
        }.map {
            Pair(it.first, it.second)
        }
    }

    private suspend fun inviteMembers(chatRoomId: Long): Boolean {
        return withContext(Dispatchers.IO) {
            // Every new member is sent with Pending status, and the Boolean from inviteMember
            // decides whether the edit continues.
            val members = uiState.value.newMembers.map {
                Pair(it.email, ChatFindMemberStatus.Pending)
            }
            chatManager.inviteMember(account, chatRoomId, members)
        }
    }

    private suspend fun updateChatRoomInfo(chatRoomId: Long) {
        val result = chatManager.updateRoom(
            chatRoomId,
            uiState.value.chatRoomName,
            uiState.value.chatRoomDescription,
            null,
            uiState.value.accessRole
        )
        // The result is applied on the Main dispatcher, so the requestState update and onCreated
        // run there rather than on IO.
        withContext(Dispatchers.Main) {
            if (result == ChatResultCode.Success) {
                _uiState.value.requestState = ChatRequestState.Complete(chatRoomId)
                onCreated()
            } else {
                _uiState.value.requestState = ChatRequestState.Error(ChatErrorType.ErrorSaveRoom)
            }
        }
    }

    private fun isValid(requestParam: CreateChatRoomInteractor.Param): Boolean {
        // isBlank also rejects titles made only of whitespace, so "  " fails just as an empty
        // title does.
        if (requestParam.title.isBlank()) {
            return false
        }

        if (requestParam.primaryId.isBlank()) {
            return false
        }

        return true
    }
}
