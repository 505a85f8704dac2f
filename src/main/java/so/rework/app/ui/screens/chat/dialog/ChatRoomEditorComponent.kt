/*
 * Contract of a room editor dialog: its state comes out as a flow, its member lists are writable,
 * and it takes create, edit and dismiss requests.
 */
package so.rework.app.ui.screens.chat.dialog

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.flow.StateFlow

interface ChatRoomEditorComponent {
    val account: AccountEntity
    val uiState: StateFlow<ChatRoomCreateUiState>
    var workspaceAllMember: List<ChatMemberEntity>
    var existingMembers: List<ChatMemberEntity>

    fun onDismissClicked()
    fun onCreateRequest()
    fun onEditRequest()
    fun onDismissRequest(force: Boolean)
}
