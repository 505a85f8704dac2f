package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.contactSavedToast
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.CustomerContactError
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.utils.EmailValidator

class DefaultContactEditComponent(
    componentContext: ComponentContext,
    override val contact: Contact? = null,
) : BaseAppWindowComponent(componentContext), ContactEditComponent {

    private val _invalidEmailAlert = MutableStateFlow<List<String>>(emptyList())

    internal var editContact: Contact? = contact
        private set

    private var emailList: SnapshotStateList<ContactField.EmailAddress> = SnapshotStateList()

    private suspend fun saveOrUpdateContact(changeMailboxId: Boolean = false, ignoreEmailList: List<String>? = null): CustomerContactStatus = withContext(Dispatchers.Main) {
        // Shows the invalid email alert and returns a failure status when the contact has invalid emails
        fun checkInvalidEmailsAndAlert(): CustomerContactStatus? {
            editContact?.let {
                val invalidEmailList = EmailValidator.getInvalidContactFieldEmailList(it.emailList)

                if (invalidEmailList.isNotEmpty()) {
                    showInvalidEmailAlertDialog(invalidEmailList) {
                        coroutineScope.launch(block = DefaultContactEditComponentSaveOrUpdateContactCheckInvalidEmailsAndAlertClosure2x1x1x1())
                    }

                    _invalidEmailAlert.update { invalidEmailList }

                    return CustomerContactStatus.FailedUnknown
                }
            }

            return null
        }

        if (!editContact?.serverId.isNullOrEmpty()) {
            if (ignoreEmailList == null) {
                checkInvalidEmailsAndAlert()?.let { return@withContext it }
            }

            val updateResult = editCustomerContact(ignoreEmailList)

            if (updateResult != CustomerContactStatus.Success) {
                return@withContext updateResult
            }
        } else {
            // Check if there is any invalid email for the save contact option
            if (ignoreEmailList == null) {
                checkInvalidEmailsAndAlert()?.let { return@withContext it }
            }

            val saveResult = saveCustomerContact(true, ignoreEmailList)

            if (saveResult != CustomerContactStatus.Success) {
                return@withContext saveResult
            }
        }

        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                getString(Res.string.contactSavedToast),
                ScreenType(AppPane.ContactsPane),
            ),
        )

        CustomerContactStatus.Success
    }

    private suspend fun saveCustomerContact(checkDuplicate: Boolean, ignoreEmailList: List<String>? = null): CustomerContactStatus = withContext(Dispatchers.IO) {
        val customerContactManager = ServiceLocator.createCustomerContactManagerBridge()

        saveOrUpdateCustomerContact(
            CustomerContactError.ErrorCreateContact,
            DefaultContactEditComponentSaveCustomerContactContactSuccessClosure2x1(
                this@DefaultContactEditComponent,
                ignoreEmailList,
                checkDuplicate,
                customerContactManager,
            ),
        )
    }

    private suspend fun editCustomerContact(ignoreEmailList: List<String>? = null): CustomerContactStatus = withContext(Dispatchers.IO) {
        val contactSyncManager = ServiceLocator.createCustomerContactManagerBridge()
        val previewContact = viewingContact.value

        val isDeletePhoto = !previewContact?.pictureUrl?.url.isNullOrEmpty() &&
                editContact?.pictureUrl == null

        saveOrUpdateCustomerContact(
            CustomerContactError.ErrorUpdateContact,
            DefaultContactEditComponentEditCustomerContactContactSuccessClosure2x1(
                this@DefaultContactEditComponent,
                ignoreEmailList,
                contactSyncManager,
                isDeletePhoto,
            ),
        )
    }

    internal fun removeIgnoreEmailList(ignoreEmailList: List<String>?, contactEntity: ContactEntity) {
        if (ignoreEmailList.isNullOrEmpty()) return

        val removedList = ignoreEmailList.takeIf { it.isNotEmpty() } ?: return
        contactEntity.emails = contactEntity.emails.filter { it.emailAddress !in removedList }
    }
}
