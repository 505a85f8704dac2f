/*
 * Loads a contact's customer history off the main thread and publishes it to observers. update
 * takes the current contact from the shared flow, switches to the IO dispatcher and passes it to
 * loadContactHistory, which fills viewData and then clears isLoading.
 */
package so.rework.app.ui.screens.contacts.details.tabs.history

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.contact.CustomerContacts
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.windows.AppRouter

class DefaultContactHistoryComponent(
    componentContext: ComponentContext,
    override val account: Account,
    private val contact: StateFlow<Contact?>,
    private val appRouter: AppRouter
) : BaseComponent(componentContext), ContactHistoryComponent {

    private val _viewData = MutableStateFlow<List<CustomerContacts.History>>(emptyList())
    override val viewData: StateFlow<List<CustomerContacts.History>> = _viewData.asStateFlow()

    private val _isLoading = MutableStateFlow(true)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    override fun update() {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                // Takes a snapshot of the contact; if it is null, the load is skipped and both
                // flows keep their current values.
                contact.value?.let { loadContactHistory(it) }
            }
        }
    }

    private suspend fun loadContactHistory(contact: Contact?) {
        if (contact == null) {
            _isLoading.emit(false)
            _viewData.emit(emptyList())
            return
        }

        val serverId = contact.serverId
        // Only customer contacts with a server id are queried; any other contact ends with an
        // empty list.
        if (serverId.isNullOrEmpty() || contact.contactType != ContactType.CustomerContact) {
            _isLoading.emit(false)
            _viewData.emit(emptyList())
            return
        }

        try {
            val manager = ServiceLocator.createCustomerContactManagerBridge()
            // The server id must parse as a Long: "42" becomes 42, while a non-numeric id throws
            // and is handled by the catch below.
            val histories = manager.getHistory(serverId.toLong())
            _viewData.emit(histories)
        } catch (e: Exception) {
            // 오류 시 빈 리스트 반환
            _viewData.emit(emptyList())
            e.printStackTrace()
        } finally {
            // Runs on both success and failure, so the loading flag always ends false once a query
            // has been attempted.
            _isLoading.emit(false)
        }
    }
}
