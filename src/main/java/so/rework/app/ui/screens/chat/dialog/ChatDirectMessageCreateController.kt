/*
 * Finds, joins or creates a direct-message chat room for an account and a list of chat members.
 * The key is a lazily built primary direct-message id made from the workspace id, the account
 * email and the member emails. exist looks for a room under that id, enter joins the found room if
 * needed, and create builds a new private room under it through ChatRoomCreateController. enter
 * and create both end by emitting a ChatRequestState into requestState and passing the same state
 * to the caller's callback. A completed state also sends a chat room focus change for the room id.
 */
package so.rework.app.ui.screens.chat.dialog

import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.interactor.interactors.CreateChatRoomInteractor
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.model.PrimaryDirectMessageId
import com.ninefolders.hd3.domain.model.chat.ChatErrorType
import com.ninefolders.hd3.domain.model.chat.ChatFindMemberStatus
import com.ninefolders.hd3.domain.model.chat.ChatMemberStatus
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomType
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.util.ChatRequestState

class ChatDirectMessageCreateController(
    val account: AccountEntity,
    val chatMembers: List<ChatMemberEntity>
) {
    private val workspaceRepository: WorkspaceRepository = ServiceLocator.workspaceRepository
    private val chatAppManager: ChatAppManager = ServiceLocator.chatAppManager
    private val appChangeNotifier: AppChangeNotifier = ServiceLocator.appChangeNotifier
    private val chatRoomCreateController: ChatRoomCreateController = ChatRoomCreateController(account)

    /**
     * Computed once, on first access. It is null when the workspace id or the account email is
     * missing, which makes exist return false and makes enter and create report ErrorEnterRoom.
     */
    private val primaryDirectMessageId: PrimaryDirectMessageId? by lazy {
        val workspaceId = workspaceRepository.workspaceId ?: return@lazy null
        val accountId = account.emailAddress ?: return@lazy null
        val members = chatMembers.map { it.email }

        PrimaryDirectMessageId.create(workspaceId, accountId, members)
    }

    /**
     * Holds the latest result and stays Idle until enter or create finishes. requestState exposes
     * it read-only.
     */
    private val _requestState = MutableStateFlow<ChatRequestState<Long>>(ChatRequestState.Idle)
    val requestState: StateFlow<ChatRequestState<Long>> = _requestState.asStateFlow()

    /**
     * Only looks the room up by its primary id; it neither joins nor creates a room.
     */
    suspend fun exist(): Boolean {
        val primaryId = primaryDirectMessageId ?: return false
        return chatAppManager.existChatRoomByPrimaryId(primaryId.primaryId)
    }

    suspend fun enter(stateChange: (ChatRequestState<Long>) -> Unit) {
        // Starts as an error, so every path that fails to find or join the room ends in
        // ErrorEnterRoom.
        var state: ChatRequestState<Long> = ChatRequestState.Error(ChatErrorType.ErrorEnterRoom)
        val primaryId = primaryDirectMessageId?.primaryId

        if (primaryId != null) {
            val room = chatAppManager.findChatRoomByPrimaryId(primaryId)

            if (room != null) {
                if (room.selfMemberStatus == ChatMemberStatus.Entered) {
                    state = ChatRequestState.Complete(room.chatRoomId)
                } else {
                    // The room exists but the account has not entered it. Only a successful join
                    // syncs rooms and completes; a failed join keeps the error state.
                    if (chatAppManager.enterRoom(account.id, room.chatRoomId)) {
                        chatAppManager.syncRoom()
                        state = ChatRequestState.Complete(room.chatRoomId)
                    }
                }
            }
        }

        // Focus moves to the room only on success, using the room id carried in the Complete
        // state.
        if (state is ChatRequestState.Complete) {
            appChangeNotifier.notifyChatRoomFocusChange(account.id, state.value)
        }

        _requestState.emit(state)
        stateChange(state)
    }

    suspend fun create(stateChange: (ChatRequestState<Long>) -> Unit) {
        // More than one member gives a multi-person DM, while one member or an empty list gives
        // one-to-one; for example, two members give MultiDM.
        val roomType = if (chatMembers.size > 1) {
            ChatRoomType.MultiDM
        } else {
            ChatRoomType.OneToOneDM
        }

        val primaryId = primaryDirectMessageId?.primaryId
        if (primaryId == null) {
            val state = ChatRequestState.Error(ChatErrorType.ErrorEnterRoom)
            _requestState.emit(state)
            stateChange(state)
            return
        }

        val memberEmails = chatMembers.map { it.email }
        val selfEmail = account.emailAddress ?: ""

        // The own address joins the invite list when it is not already part of it
        val inviteUsers = if (!memberEmails.contains(selfEmail)) {
            memberEmails + selfEmail
        } else {
            memberEmails
        }

        // Checks each invite address and drops those whose find status is No, so only found users
        // are passed to room creation.
        val invitedMembers = chatAppManager.checkExistUsers(null, inviteUsers).filterNot {
            it.second == ChatFindMemberStatus.No
        }

        val roomName = chatMembers.map { it.email }.joinToString(",")

        val param = CreateChatRoomInteractor.Param(
            roomName,
            "",
            primaryId,
            invitedMembers,
            null,
            roomType,
            ChatRoomAccessRole.Private,
            null,
        )

        // The creation result arrives in a callback and is handled in a new IO coroutine because
        // handleRoomState suspends, so create can return before any state is emitted.
        chatRoomCreateController.createRoom(param) { state ->
            CoroutineScope(Dispatchers.IO).launch {
                handleRoomState(state, stateChange)
            }
        }
    }

    /**
     * On completion, rooms are synced before focus moves to the new room id. Error states are only
     * emitted and passed on.
     */
    private suspend fun handleRoomState(state: ChatRequestState<Long>, stateChange: (ChatRequestState<Long>) -> Unit) {
        if (state is ChatRequestState.Complete) {
            chatAppManager.syncRoom()
            appChangeNotifier.notifyChatRoomFocusChange(account.id, state.value)
        }
        _requestState.emit(state)
        stateChange(state)
    }
}
