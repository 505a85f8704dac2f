package so.rework.app.ui.screens.chat.dialog

import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.interactor.interactors.CreateChatRoomInteractor
import com.ninefolders.hd3.domain.model.chat.ChatErrorType
import com.ninefolders.hd3.domain.model.chat.ChatResultCode
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.util.ChatRequestState

// Creates a chat room and reports the new room's id, or why it failed.
class ChatRoomCreateController(
    val account: AccountEntity,
) {
    /**
     * Resolved on first use rather than when the controller is built.
     */
    private val chatAppManager: ChatAppManager by lazy { ServiceLocator.chatAppManager }

    suspend fun createRoom(
        param: CreateChatRoomInteractor.Param,
        stateChange: (ChatRequestState<Long>) -> Unit,
    ) {
        // Only the outcome is reported: a caller may hand each report to a coroutine of its own, and a Loading
        // report could then land after the outcome and stay (the room editor sets Loading itself before it calls).
        val state: ChatRequestState<Long> = try {
            // A blank title or primary id fails at once, without calling the interactor.
            if (param.title.isBlank() || param.primaryId.isBlank()) {
                ChatRequestState.Error(ChatErrorType.ErrorSaveRoom)
            } else {
                val result = CreateChatRoomInteractor(ServiceLocator).executeSync(param)
                // Duplicate is handled like Success: either way the room is looked up by its
                // primary id and reported.
                val room = if (result == ChatResultCode.Success || result == ChatResultCode.Duplicate) {
                    chatAppManager.findChatRoomByPrimaryId(param.primaryId)
                } else {
                    null
                }
                // A room that can't be found after a successful call still counts as an error.
                if (room != null) {
                    ChatRequestState.Complete(room.chatRoomId)
                } else {
                    ChatRequestState.Error(ChatErrorType.ErrorSaveRoom)
                }
            }
        } catch (e: Exception) {
            ChatRequestState.Error(ChatErrorType.ErrorSaveRoom)
        }
        stateChange(state)
    }
}
