/*
 * Declares what a contact history tab exposes: an observable list of customer contact histories, a
 * loading flag, the account, and a refresh call.
 */
package so.rework.app.ui.screens.contacts.details.tabs.history

import com.ninefolders.hd3.domain.model.contact.CustomerContacts
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.StateFlow

/**
 * Contact History 의 세부 정보를 담당합니다.
 */
interface ContactHistoryComponent {

    val viewData: StateFlow<List<CustomerContacts.History>>

    val isLoading: StateFlow<Boolean>

    val account: Account

    /**
     * 데이터를 업데이트합니다.
     */
    fun update()
}
