package so.rework.app.ui.screens.contacts.editor

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.contactSavedToast

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.model.mapper.createContentValue
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import com.rework.foundation.model.customercontact.CustomerContactDuplicateAction
import com.rework.foundation.model.customercontact.CustomerContactListUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.custom.CustomLabel

class DefaultContactEditComponent(
    internal val contactProvider : ContactProviderHelper,
    internal val account: Account
) : BaseAppWindowComponent(), ContactEditComponent {
    internal var folderEntity: PersonalContactFolder? = null
    private val _loading: MutableSharedFlow<Boolean> = MutableSharedFlow()
    internal val _duplicateUsers: MutableStateFlow<List<CustomerContactListUser>> = MutableStateFlow(emptyList())

    internal var editContact: Contact? = null
    private val newContact: Boolean = editContact == null

    private var accountType: AccountType? = null

    private val _duplicatePeople: MutableStateFlow<List<People>> = MutableStateFlow(emptyList())

    // Deletes the existing local contact and inserts the edited contact in its place.
    private suspend fun replacePersonalContactProcess(existingPeople: People) {
        try {
            _loading.emit(true)
            val deleted = contactProvider.deleteLocalContact(
                existingPeople.id.toString(),
                existingPeople.mailboxId,
                false
            )
            if (!deleted) {
                return
            }
            setContactFromUI()
            val contactToPersist = editContact ?: return
            val updatedContact = contactToPersist.copy(
                accountKey = account.id,
                folderKey = folderEntity?.id ?: -1L
            )
            val contentValues = createContentValue(updatedContact)
            val contactId = contactProvider.insert(contentValues, false)
            if (contactId <= 0L) {
                return
            }

            _duplicatePeople.value = emptyList()
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = getString(Res.string.contactSavedToast),
                    screenType = ScreenType(AppPane.ContactsPane)
                )
            )
            GlobalBroker.publish(
                EventNotification.RefreshContact(
                    refreshState = EventNotification.RefreshState.ADD,
                    contactId = contactId
                )
            )
            GlobalBroker.publish(EventNotification.RequestContactSync)
            closeEditWindow()
        } catch (e: Exception) {
            LogTimber.tag("EditContact").e(e, "Failed to replace personal contact")
        } finally {
            _loading.emit(false)
        }
    }

    internal suspend fun duplicateContactProcess(action: CustomerContactDuplicateAction, userId: String?) {
        if (action == CustomerContactDuplicateAction.KeepEditing) {
            return
        }
        val success = saveDuplicatedCustomerContact(action, userId)
        if (success) {
            _duplicateUsers.value = emptyList()
            GlobalBroker.publish(
                EventNotification.RefreshContact(
                    refreshState = EventNotification.RefreshState.ADD,
                    serverContactId = editContact?.serverId
                )
            )
            closeEditWindow()
        }
    }

    override fun isCustomField(mimeType: String, editType: Int): Boolean {
        return CustomLabel.isCustomSection(accountType, mimeType, editType)
    }

    override fun addContactField(mimeType: String, editType: Int, label: String?) {
        when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> addEmailEditType(editType, label)
            DataKind.MIME_TYPE_PHONE -> addPhoneEditType(editType, label)
            DataKind.MIME_TYPE_WEBSITE -> addWebSiteEditType(editType, label)
            DataKind.MIME_TYPE_PERSONAL -> addRelationEditType(editType, label)
            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> addStructuredPostalEditType(editType, label)
            DataKind.MIME_TYPE_NOTE -> addNoteEditType(editType, label)
            DataKind.MIME_TYPE_EVENT -> addEventEditType(editType, label)
            DataKind.MIME_TYPE_CUSTOM -> addCustomEditType(editType, label)
            else -> throw IllegalArgumentException("Unsupported MIME type")
        }
    }

    override fun setContactField(
        mimeType: String,
        editType: Int,
        fieldType: Int,
        index: Int,
        value: String,
        label: String?
    ) {
        getCoroutineScope().launch(
            block = DefaultContactEditComponentSetContactFieldClosure(mimeType, this, index, editType, value, label, fieldType)
        )
    }

    override fun setPhotoField(path: String) {
        getCoroutineScope().launch {
            withContext(Dispatchers.IO, DefaultContactEditComponentSetPhotoFieldClosure1x1(this@DefaultContactEditComponent, path))
        }
    }

    override fun setProfilePhotoField(value: ByteArray?) {
        getCoroutineScope().launch(
            block = DefaultContactEditComponentSetProfilePhotoFieldClosure(value, this)
        )
    }

}
