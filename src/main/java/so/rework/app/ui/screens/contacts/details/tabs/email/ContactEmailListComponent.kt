package so.rework.app.ui.screens.contacts.details.tabs.email

import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.ConversationViewData

interface ContactEmailListComponent {
    val account: Account
    val viewData: StateFlow<List<ConversationViewData>>
    val isLoading: StateFlow<Boolean>

    fun onItemClick(conversation: ConversationViewData)
}
