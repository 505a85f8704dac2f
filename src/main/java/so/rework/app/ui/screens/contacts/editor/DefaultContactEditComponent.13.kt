package so.rework.app.ui.screens.contacts.editor

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.contactSavedToast
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.model.mapper.createContentValue
import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.People
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

class DefaultContactEditComponent(
    context: AppComponentContext,
    detailsId: Long,
    isNewContact: Boolean,
    windowMode: WindowMode,
    private val contactProvider: ContactProviderHelper
) : BaseAppWindowComponent(
    context = context,
    windowMode = windowMode,
    primaryId = detailsId
), ContactEditComponent {

    private val newContact = isNewContact
    private val _loading = MutableSharedFlow<Boolean>(replay = 1)
    private val _duplicatePeople = MutableStateFlow<List<People>>(emptyList())

    private var editContact: Contact? = null
    private val organization: StateFlow<ContactField.Organization> = MutableStateFlow(ContactField.Organization())

    private var emailList: SnapshotStateList<ContactField.EmailAddress> = mutableStateListOf()
    private var phoneList: SnapshotStateList<ContactField.PhoneNumber> = mutableStateListOf()
    private var relationList: SnapshotStateList<ContactField.Relation> = mutableStateListOf()
    private var noteList: SnapshotStateList<ContactField.Note> = mutableStateListOf()
    private var customList: SnapshotStateList<ContactField.Custom> = mutableStateListOf()

    /**
     * Merges the edited contact into the stored contact of [existingPeople].
     * Values entered in the editor take precedence; list fields are combined
     * and de-duplicated.
     */
    private suspend fun mergePersonalContactProcess(
        existingPeople: People,
    ) {
        try {
            _loading.emit(true)
            contactProvider.queryContact(existingPeople.id)?.toContact()?.let { contact ->
                setContactFromUI()
                editContact?.let { editContact ->
                    val identity = contact.name.copy(
                        firstName = editContact.name.firstName
                            ?: contact.name.firstName,
                        middleName = editContact.name.middleName
                            ?: contact.name.middleName,
                        lastName = editContact.name.lastName
                            ?: contact.name.lastName,
                        yomiFirstName = editContact.name.yomiFirstName
                            ?: contact.name.yomiFirstName,
                        yomiMiddleName = editContact.name.yomiMiddleName
                            ?: contact.name.yomiMiddleName,
                        yomiLastName = editContact.name.yomiLastName
                            ?: contact.name.yomiLastName,
                        nickName = editContact.name.nickName
                            ?: contact.name.nickName,
                        suffix = editContact.name.suffix
                            ?: contact.name.suffix,
                        title = editContact.name.title
                            ?: contact.name.title,
                    )

                    val organization = contact.organization.copy(
                        company = editContact.organization.company
                            ?: contact.organization.company,
                        yomiCompany = editContact.organization.yomiCompany
                            ?: contact.organization.yomiCompany,
                        department = editContact.organization.department
                            ?: contact.organization.department,
                        jobTitle = editContact.organization.jobTitle
                            ?: contact.organization.jobTitle,
                        officeLocation = editContact.organization.officeLocation
                            ?: contact.organization.officeLocation,
                    )

                    val emailList = (contact.emailList.plus(editContact.emailList))
                        .distinctBy { it.emailAddress?.lowercase() }

                    val phoneList = (contact.phoneList.plus(editContact.phoneList))
                        .distinctBy { it.phoneNumber }

                    val addressList = (contact.addresseList.plus(editContact.addresseList))
                        .distinct()

                    val eventDateList = (contact.eventDateList.plus(editContact.eventDateList))
                        .distinctBy { it.dateTime }

                    val webPageList = (contact.webPageList.plus(editContact.webPageList))
                        .distinctBy { it.address?.lowercase() }

                    val relationList = (contact.relationList.plus(editContact.relationList))
                        .distinctBy { it.value }

                    val noteList = (contact.noteList.plus(editContact.noteList))
                        .distinct()

                    val customList = (contact.customList.plus(editContact.customList))
                        .distinctBy { it.labelName to it.content }

                    val updateContact = contact.copy(
                        name = identity,
                        organization = organization,
                        emailList = emailList,
                        phoneList = phoneList,
                        addresseList = addressList,
                        eventDateList = eventDateList,
                        webPageList = webPageList,
                        relationList = relationList,
                        customList = customList,
                        noteList = noteList
                    )

                    val contentValue = updateContact.createContentValue()
                    val updateResult = contactProvider.update(
                        contactId = existingPeople.id,
                        contentValues = contentValue,
                        isProfile = false
                    )
                    if (updateResult <= 0L) {
                        return
                    }

                    _duplicatePeople.value = emptyList()
                    GlobalBroker.publish(
                        data = EventNotification.ShowToastMessage(
                            message = getString(Res.string.contactSavedToast),
                            screen = ScreenType(event = AppPane.ContactsPane)
                        )
                    )

                    GlobalBroker.publish(
                        data = EventNotification.RefreshContact(
                            type = EventNotification.RefreshState.UPDATE_ITEM,
                            id = existingPeople.id,
                        )
                    )
                    GlobalBroker.publish(
                        data = EventNotification.RequestContactSync
                    )
                    closeEditWindow()
                }
            }
        } catch (e: Exception) {
            LogTimber.tag("EditContact").e(e, "Failed to merge personal contact")
        } finally {
            _loading.emit(false)
        }
    }

}
