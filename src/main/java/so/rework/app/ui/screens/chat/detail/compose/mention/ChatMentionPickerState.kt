/*
 * Holds the mention picker's candidate list and highlighted row as Compose state, so composables
 * that read members, selectedIndex, expanded or selectedMember recompose when either value
 * changes. expanded and selectedMember are derived from those two values.
 */
package so.rework.app.ui.screens.chat.detail.compose.mention

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf

import com.ninefolders.hd3.domain.entity.ChatMemberEntity

data class ChatMentionPickerState(
    private val initialMembers: List<ChatMemberEntity> = emptyList(),
    private val initialSelectedIndex: Int = 0
) {
    private var _members: MutableState<List<ChatMemberEntity>> = mutableStateOf(initialMembers)
    val members: List<ChatMemberEntity> get() = _members.value

    private var _selectedIndex: MutableState<Int> = mutableStateOf(initialSelectedIndex)
    val selectedIndex: Int get() = _selectedIndex.value

    val expanded: Boolean by derivedStateOf { members.isNotEmpty() }
    /**
     * updateMembers leaves the index as it is, so after the list shrinks or empties, getOrNull
     * gives null instead of throwing.
     */
    val selectedMember: ChatMemberEntity? by derivedStateOf { members.getOrNull(selectedIndex)  }

    fun updateMembers(members: List<ChatMemberEntity>) {
        _members.value = members
    }

    fun clear() {
        _selectedIndex.value = 0
        _members.value = emptyList()
    }

    fun moveUp() {
        // Stops at the first row, so moving up from index 0 stays at 0.
        val index = (_selectedIndex.value - 1).coerceAtLeast(0)
        _selectedIndex.value = index
    }

    fun moveDown() {
        val index = (_selectedIndex.value + 1).coerceAtMost(_members.value.size - 1)
        _selectedIndex.value = index
    }
}
