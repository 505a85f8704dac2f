/*
 * Shows the conversations found for a contact within one account and opens a clicked one in the
 * mail viewer. Each new value of the contact flow starts a load on the IO dispatcher, which fills
 * the raw conversation list and then publishes mapped view data. The raw list is kept so that
 * clicks on view items can be matched back to their conversations by id. The loading flag starts
 * true and is cleared on the first finished search.
 */
package so.rework.app.ui.screens.contacts.details.tabs.email

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.SenderDisplayFormat
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ConversationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.RecipientNameController
import so.rework.app.ui.mapper.toView
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.MailViewerWindowArg

class DefaultContactEmailListComponent(
    componentContext: ComponentContext,
    override val account: Account,
    private val contact: StateFlow<Contact?>,
    private val appRouter: AppRouter,
) : ContactEmailListComponent, BaseComponent(componentContext) {
    private val _viewData = MutableStateFlow<List<ConversationViewData>>(emptyList())
    override val viewData: StateFlow<List<ConversationViewData>> = _viewData.asStateFlow()
    private val _isLoading = MutableStateFlow(true)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    private val conversationRepository: ConversationRepository = ServiceLocator.conversationRepository
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository
    /**
     * Raw results of the latest load, replaced on each load and read by onItemClick.
     */
    private var conversationList: List<Conversation> = emptyList()

    init {
        coroutineScope.launch {
            // collectLatest cancels a load still running when a new contact value arrives.
            contact.collectLatest { loadEmailList(it) }
        }
    }

    override fun onItemClick(conversation: ConversationViewData) {
        // A clicked item that is no longer in the last loaded list, for example after a reload, is
        // ignored.
        val item = conversationList.firstOrNull { it.id == conversation.id } ?: return
        appRouter.showMailViewer(
            MailViewerWindowArg(item.accountId, item, emptyList())
        )
    }

    private suspend fun loadEmailList(contact: Contact?) = withContext(Dispatchers.IO) {
        // A null contact clears the shown list instead of searching.
        if (contact == null) {
            _isLoading.emit(false)
            _viewData.emit(emptyList())
            return@withContext
        }

        conversationList = conversationRepository.searchConversationByContact(account, contact)
        // Loading ends as soon as the search returns, before the view mapping below.
        _isLoading.emit(false)

        // The contact's addresses, followed by the user's own account addresses and aliases
        val preferEmails = contact.emailList.mapNotNull { it.emailAddress }.toMutableList()
        val accounts = accountRepository.getAccounts()
        // Account addresses and send-as addresses are added only when the contact has at least one
        // address, so a contact without addresses keeps an empty list.
        if (preferEmails.isNotEmpty()) {
            preferEmails.addAll(accounts!!.flatMap { account ->
                mutableListOf(account.emailAddress!!).apply {
                    addAll(accountRepository.getSendMailAs(account.id).map { it.emailAddress })
                }
            })
        }
        val nameController = RecipientNameController()
        // Each conversation is shown in recipients format, with names built from preferEmails.
        val list = conversationList.map {
            it.toView(
                displayFormat = SenderDisplayFormat.Recipients,
                generateRecipientName = { conversation -> nameController.createRecipientName(conversation, preferEmails) }
            )
        }

        _viewData.emit(list)
    }
}
