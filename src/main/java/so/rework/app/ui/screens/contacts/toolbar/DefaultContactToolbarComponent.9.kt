package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.empty_trash
import app.rendavan.desktop.desktop.generated.resources.empty_trash_message
import app.rendavan.desktop.desktop.generated.resources.error_empty_trash
import app.rendavan.desktop.desktop.generated.resources.error_network_disconnect
import app.rendavan.desktop.desktop.generated.resources.loading

import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.ImportDuplicateAction
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.DefaultCompanyContactsPaneComponent

class DefaultContactToolbarComponent(
    internal val dialogNavigation: SlotNavigation<DialogConfig>
) : BaseComponent(), ContactToolbarComponent {

    private var sharedContactEditable: Boolean = false

    internal var importContinuation: Channel<ImportDuplicateAction> = Channel()
    private var importJob: Job? = null

    override fun onEmptyTrash() {
        confirmEmptyTrash()
    }

    override fun onImportContacts(filePath: String) {
        onImportContactsFromVcf(File(filePath))
    }

    private fun confirmEmptyTrash() {
        coroutineScope.launch {
            val dialogInfo = DialogInfo(
                title = StringValue(Res.string.empty_trash),
                message = StringValue(text = getString(Res.string.empty_trash_message))
            )
            val button = showUserActionDialogAndWait(dialogInfo)
            if (button == DialogUserAction.Ok) {
                coroutineScope.launch(
                    Dispatchers.IO,
                    block = DefaultContactToolbarComponentConfirmEmptyTrashClosure1x1(this@DefaultContactToolbarComponent)
                )
            }
        }
    }

    internal suspend fun emptyCustomerContactTrash(): Boolean {
        _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))
        try {
            if (!ServiceLocator.networkManager.networkConnected) {
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        text = getString(Res.string.error_network_disconnect),
                        forScreen = ScreenType(appPane = AppPane.ContactsPane)
                    )
                )
                return false
            }
            val customerContactManagerBridge = ServiceLocator.createCustomerContactManagerBridge()
            val response = customerContactManagerBridge.emptyTrash()
            if (response) {
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        state = EventNotification.RefreshState.EMPTY_TRASH,
                        conversation = null,
                        position = -1,
                    )
                )
                return true
            } else {
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        text = getString(Res.string.error_empty_trash),
                        forScreen = ScreenType(appPane = AppPane.ContactsPane)
                    )
                )
                return false
            }
        } catch (e: Exception) {
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    text = getString(Res.string.error_empty_trash),
                    forScreen = ScreenType(appPane = AppPane.ContactsPane)
                )
            )
            return false
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    override fun onImportContactsFromVcf(file: File) {
        if (!isPersonalContactFolder()) {
            if (!sharedContactEditable) {
                LogTimber.tag(DefaultCompanyContactsPaneComponent.TAG).d("Shared contact editable is false")
                return
            }
        }

        if (!isPersonalContactFolder()) {
            coroutineScope.launch(Dispatchers.Main) {
                dialogNavigation.navigate(
                    DefaultContactToolbarComponentOnImportContactsFromVcfInvokeSuspendInlinedActivateDefaultClosure1x1(
                        DialogConfig.SelectLabel(file)
                    ),
                    DefaultContactToolbarComponentOnImportContactsFromVcfInvokeSuspendInlinedActivateDefaultClosure1x2()
                )
            }
        } else {
            startImportWithLabel(file, null)
        }
    }

    internal fun startImportWithLabel(file: File, selectedLabel: CompanyContactFolderWithLabel?) {
        importJob?.cancel()
        importContinuation.close()
        importContinuation = Channel(capacity = Channel.RENDEZVOUS)

        importJob = coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultContactToolbarComponentStartImportWithLabelClosure(file, this, selectedLabel)
        )
    }

}
