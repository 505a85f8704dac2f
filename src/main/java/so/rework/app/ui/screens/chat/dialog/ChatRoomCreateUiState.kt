/*
 * Holds Compose-observable form state for a dialog that either creates a chat room or edits the
 * one passed in, with a null room meaning create mode. The workspace permission is resolved once
 * at construction, from a default Channel attribute or from the room's own attribute. Fields start
 * from the room's values or defaults, the UI mutates them, and isChanged and canEdit read them
 * back to decide whether the form may be submitted.
 */
package so.rework.app.ui.screens.chat.dialog

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import com.ninefolders.hd3.domain.model.chat.ChatRoomType
import com.ninefolders.hd3.domain.model.workspace.ChatMemberOfRoomAttribute
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRoomPermission
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.util.ChatRequestState

class ChatRoomCreateUiState(
    isChannel: Boolean = false,
    private val chatRoom: ChatRoomEntity? = null,
) {
    val isEditable = chatRoom != null

    /**
     * Evaluated once during construction, so canAccessRole's initial value and canEdit both read
     * this same permission object.
     */
    val permission: WorkspaceRoomPermission = run {
        val roomAttribute = if (chatRoom == null) {
            ChatMemberOfRoomAttribute(ChatRoomType.Channel, false, role = null)
        } else {
            chatRoom.toAttributeOfMember()
        }
        ServiceLocator.complianceManager.createOrGetWorkspacePermission(roomAttribute)
    }

    var chatRoomName by mutableStateOf(chatRoom?.chatRoomDisplayName ?: "")
    var chatRoomDescription by mutableStateOf(chatRoom?.description ?: "")
    var canAccessRole by mutableStateOf(permission.canAccessRole)
    /**
     * New rooms default to Private access.
     */
    var accessRole by mutableStateOf(chatRoom?.accessRole ?: ChatRoomAccessRole.Private)
    var visibleAccessRole by mutableStateOf(isChannel)
    var requestState by mutableStateOf<ChatRequestState<Long>>(ChatRequestState.Idle)
    var showDismissAlert by mutableStateOf(false)
    var newMembers by mutableStateOf(emptyList<ChatMemberEntity>())
    /**
     * Returns true only when the name has at least two characters and, for an existing room, the
     * name, description or access role differs or members were added. In create mode any valid
     * name counts, so "A" gives false and "AB" gives true.
     */
    fun isChanged(): Boolean {
        val minNameLength = 2
        if (minNameLength <= chatRoomName.length) {
            val isChangedData = chatRoom?.let {
                it.chatRoomDisplayName != chatRoomName ||
                        (it.description ?: "") != chatRoomDescription ||
                        newMembers.isNotEmpty() ||
                        it.accessRole != accessRole
            } ?: true
            if (isChangedData) {
                return true
            }
        }
        return false
    }

    // An existing room is editable only with edit permission and while not archived.
    val canEdit: Boolean
        get() {
            // In create mode, creation permission decides instead.
            return if (!isEditable) permission.canCreate
            else permission.canEdit && chatRoom?.archive == false
        }
}
