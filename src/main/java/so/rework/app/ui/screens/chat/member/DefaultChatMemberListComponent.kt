/*
 * Loads a chat room's members once on an IO coroutine and keeps that list unfiltered in memory.
 * Each time the load finishes or the search keyword changes, it publishes a filtered, sorted copy
 * through members. Inviting is gated by the permission flag passed in.
 */
package so.rework.app.ui.screens.chat.member

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent

// Lists the active members of a chat room, optionally filtered by a search keyword.
class DefaultChatMemberListComponent(
    componentContext: ComponentContext,
    val account: AccountEntity,
    val chatRoomId: Long,
    val hasJoinInvitePermission: Boolean,
    private val invite: () -> Unit,
    val onDismiss: () -> Unit,
) : BaseComponent(componentContext) {
    /**
     * The unfiltered list. Only the init coroutine writes it and applyFilter reads it, so a search
     * made before loading ends filters an empty list.
     */
    private var allMembers: List<ChatMemberEntity> = emptyList()
    private val _keyword = MutableStateFlow("")
    val keyword: StateFlow<String> = _keyword.asStateFlow()
    private val _members = MutableStateFlow<List<ChatMemberEntity>>(emptyList())
    val members: StateFlow<List<ChatMemberEntity>> = _members.asStateFlow()

    init {
        coroutineScope.launch(Dispatchers.IO) {
            val room = ServiceLocator.chatRepository.getChatRoom(chatRoomId)
            // Uses the stored room's active members when it has any. A missing room or an empty
            // list falls back to assigning the room's members through the chat app manager.
            allMembers = room?.chatActiveMembers?.takeIf { it.isNotEmpty() }
                ?: ServiceLocator.chatAppManager.assignMembersOfRoom(account, chatRoomId).chatMembers
            applyFilter()
        }
    }

    fun onSearchChanged(keyword: String) {
        _keyword.value = keyword
        applyFilter()
    }

    fun onInviteClicked() {
        if (hasJoinInvitePermission) {
            invite()
        }
    }

    private fun applyFilter() {
        val query = _keyword.value.trim().lowercase()
        _members.value = allMembers
            .filter { query.isEmpty() || it.email.lowercase().contains(query) || it.name.orEmpty().lowercase().contains(query) }
            .sortedBy { (it.name ?: it.email).lowercase() }
    }
}
