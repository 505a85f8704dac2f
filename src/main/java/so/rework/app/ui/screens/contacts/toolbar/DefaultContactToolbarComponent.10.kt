package so.rework.app.ui.screens.contacts.toolbar

import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.People
import com.rework.foundation.model.customercontact.CustomerContactListUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.contacts.DuplicateContact
import so.rework.app.ui.model.contacts.ImportContactStatus
import so.rework.app.ui.model.contacts.ImportDuplicateAction
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.contacts.list.customer.extension.toContact

class DefaultContactToolbarComponent(
    componentContext: AppComponentContext,
) : BaseComponent(componentContext), ContactToolbarComponent {

    private val _importContactStatus: MutableStateFlow<ImportContactStatus> =
        MutableStateFlow(value = ImportContactStatus.None)
    private var importJob: Job? = null
    private var importSuccessCount = 0
    private var importFailedCount = 0
    private var importSkippedCount = 0
    private var importContinuation = Channel<ImportDuplicateAction>(Channel.RENDEZVOUS)

    override fun cancelImportContacts() {
        coroutineScope.launch {
            importJob?.cancel()
            importContinuation.close()
            importJob?.join()
            importJob = null
            val totalScanned = importSuccessCount + importFailedCount + importSkippedCount
            if (totalScanned > 0) {
                withContext(Dispatchers.Main) {
                    cancelImportContactsOnMain()
                }
                if (importSuccessCount > 0) {
                    GlobalBroker.publish(EventNotification.RefreshContact(EventNotification.RefreshState.ADD, null))
                }
            }
            importSuccessCount = 0
            importFailedCount = 0
            importSkippedCount = 0
            _importContactStatus.emit(ImportContactStatus.None)
        }
    }

    override fun onImportDuplicateCreateNew() {
        coroutineScope.launch {
            importContinuation.send(ImportDuplicateAction.CreateNew)
        }
    }

    override fun onImportDuplicateMerge(userId: String) {
        coroutineScope.launch {
            importContinuation.send(ImportDuplicateAction.Merge(userId))
        }
    }

    override fun onImportDuplicateReplace(userId: String) {
        coroutineScope.launch {
            importContinuation.send(ImportDuplicateAction.Replace(userId))
        }
    }

    override fun onSelectDuplicateUser(user: CustomerContactListUser) {
        coroutineScope.launch {
            val state = _importContactStatus.value
            if (state is ImportContactStatus.WaitingDuplicateConfirmation) {
                val duplicateUsers = listOf(
                    DuplicateContact.CustomerContact(
                        user
                    )
                )
                _importContactStatus.emit(
                    ImportContactStatus.WaitingDuplicateConfirmation(
                        state.currentIndex,
                        state.total,
                        duplicateUsers,
                        state.pendingContact,
                    )
                )
            }
        }
    }

    override fun onSelectDuplicatePeople(people: People) {
        coroutineScope.launch {
            val state = _importContactStatus.value
            if (state is ImportContactStatus.WaitingDuplicateConfirmation) {
                val duplicateUsers = listOf(
                    DuplicateContact.PersonalContact(
                        people
                    )
                )
                _importContactStatus.emit(
                    ImportContactStatus.WaitingDuplicateConfirmation(
                        state.currentIndex,
                        state.total,
                        duplicateUsers,
                        state.pendingContact,
                    )
                )
            }
        }
    }

    override fun onImportDuplicateSkip() {
        coroutineScope.launch {
            importContinuation.send(ImportDuplicateAction.Skip)
        }
    }

    // Dialog
    private val dialogNavigation = SlotNavigation<DialogConfig>()
    override val dialog: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = dialogNavigation,
        serializer = DialogConfig.serializer(),
        key = "DialogSlot",
    ) { configuration, childComponentContext ->
        when (configuration) {
            is DialogConfig.ContactDetailsConfig -> componentFactory.contactDetailsComponent(
                context = childComponentContext,
                contactDetailsType = ContactDetailsType.View(contact = configuration.contact),
                onDismiss = dialogNavigation::dismiss,
                onEditContact = {
                    routeNavigation.push(NavigationConfig.ContactEditor(contact = it))
                },
            )

            is DialogConfig.SelectLabel -> componentFactory.selectLabelComponent(
                context = childComponentContext,
                onDismiss = dialogNavigation::dismiss,
                onLabelSelect = { index, newLabel ->
                    dialogNavigation.dismissWithComplete(result = index to newLabel)
                },
            )
        }
    }

    override fun showContactDetails(user: CustomerContactListUser) {
        dialogNavigation.activate(DialogConfig.ContactDetailsConfig(user.toContact()))
    }
}
