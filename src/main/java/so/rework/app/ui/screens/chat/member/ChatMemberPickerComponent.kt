/*
 * Describes a chat member picker: existing, newly picked and combined members come out as state
 * flows, selection, search and dismissal go in through its methods, and an organisation-chart
 * picker supplies the candidates.
 */
package so.rework.app.ui.screens.chat.member

import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.contacts.picker.organizationchart.OrganizationChartPickerComponent

interface ChatMemberPickerComponent {
    val existMembers: StateFlow<List<ChatMemberEntity>>
    val newMembers: StateFlow<List<ChatMemberEntity>>
    val allMembers: StateFlow<List<ChatMemberEntity>>
    val onDismiss: () -> Unit
    val sourcePickerComponent: OrganizationChartPickerComponent

    fun contains(item: Any): Boolean
    suspend fun onSelected(item: Any): Boolean
    fun onUnSelected(item: Any): Boolean
    fun updateExistMembers(chatMembers: List<ChatMemberEntity>)
    fun onSearchChanged(keyword: String)
    fun onDismissClicked()
}
