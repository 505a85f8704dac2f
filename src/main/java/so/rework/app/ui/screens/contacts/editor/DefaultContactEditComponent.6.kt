package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ninefolders.hd3.data.model.CategoryProxy
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.Label
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.details.EntryMode

// Contact edit component. It holds the backing state for the editor and
// the routine that copies the edited name, organization, photo, lists and
// categories from the UI state into the contact that is saved.
class DefaultContactEditComponent(
    componentContext: AppComponentContext,
    private val entryMode: EntryMode,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val cheetahExecutors: CheetahExecutors,
    private val contactRepository: ContactRepository,
) : BaseAppWindowComponent(componentContext),
    ContactEditComponent {

    private var orgContact: Contact? = null
    private var editContact: Contact? = null

    private val _structureName = MutableStateFlow(ContactField.StructureName())
    override val structureName: StateFlow<ContactField.StructureName> = _structureName

    private val _organization = MutableStateFlow(ContactField.Organization())
    override val organization: StateFlow<ContactField.Organization> = _organization
    override var emailList: SnapshotStateList<ContactField.EmailAddress> = mutableStateListOf()
    override var phoneList: SnapshotStateList<ContactField.PhoneNumber> = mutableStateListOf()
    override var eventList: SnapshotStateList<ContactField.EventDate> = mutableStateListOf()
    override var webSiteList: SnapshotStateList<ContactField.WebUrl> = mutableStateListOf()
    override var relationList: SnapshotStateList<ContactField.Relation> = mutableStateListOf()
    override var structuredPostalList: SnapshotStateList<ContactField.ContactAddress> = mutableStateListOf()
    override var noteList: SnapshotStateList<ContactField.Note> = mutableStateListOf()
    override var customList: SnapshotStateList<ContactField.Custom> = mutableStateListOf()
    override var categoryList: MutableState<List<Category>> = mutableStateOf(listOf())

    private val _profilePhotoByteArray = MutableStateFlow<ByteArray?>(null)
    override val profilePhotoByteArray: StateFlow<ByteArray?>
        get() = _profilePhotoByteArray

    private fun setContactFromUI() {
        if (orgContact == null) {
            orgContact = Contact()

        }
        editContact = orgContact?.copy() ?: Contact()

        editContact?.let { contact ->
            contact.name = _structureName.value.let {
                ContactField.StructureName(
                    firstName = it.firstName,
                    lastName = it.lastName,
                    title = if (it.title.isNullOrEmpty()) null else it.title,
                    middleName = if (it.middleName.isNullOrEmpty()) null else it.middleName,
                    suffix = if (it.suffix.isNullOrEmpty()) null else it.suffix,
                    nickName = if (it.nickName.isNullOrEmpty()) null else it.nickName,
                    yomiFirstName = if (it.yomiFirstName.isNullOrEmpty()) null else it.yomiFirstName,
                    yomiMiddleName = if (it.yomiMiddleName.isNullOrEmpty()) null else it.yomiMiddleName,
                    yomiLastName = if (it.yomiLastName.isNullOrEmpty()) null else it.yomiLastName,
                )
            }

            contact.organization = _organization.value.let {
                ContactField.Organization(
                    company = it.company,
                    yomiCompany = if (it.yomiCompany.isNullOrEmpty()) null else it.yomiCompany,
                    department = it.department,
                    jobTitle = it.jobTitle,
                    officeLocation = if (it.officeLocation.isNullOrEmpty()) null else it.officeLocation,
                )
            }

            // Flag 2 marks the picture as changed
            _profilePhotoByteArray.value?.let { bytes ->
                contact.pictureBytes = bytes.copyOf()
                contact.pictureSize = bytes.size.toLong()
                contact.contactFlags = contact.contactFlags or 2
            } ?: run {
                if (editContact?.contactType == ContactType.PersonalContact) {
                    if (contact.pictureSize > 0) {
                        contact.pictureBytes = null
                        contact.pictureSize = 0
                        contact.contactFlags =
                            contact.contactFlags or 2
                    } else {
                        contact.pictureBytes = null
                        contact.pictureSize = 0
                    }

                } else if (contact.pictureUrl != null) {
                    contact.pictureBytes = null
                    contact.pictureSize = 0
                    contact.pictureUrl = null
                    contact.contactFlags = contact.contactFlags or 2

                } else {
                    contact.pictureUrl = null
                    contact.pictureBytes = null
                    contact.pictureSize = 0
                }
            }

            contact.emailList = emailList.filter { !it.emailAddress.isNullOrEmpty() }
            contact.phoneList = phoneList.filter { !it.phoneNumber.isNullOrEmpty() }
            contact.noteList = noteList.filter { !it.content.isNullOrEmpty() }
            contact.eventDateList = eventList.filter { !it.dateTime.isNullOrEmpty() }
            contact.webPageList = webSiteList.filter { !it.address.isNullOrEmpty() }
            contact.relationList = relationList.filter { !it.value.isNullOrEmpty() }
            contact.addresseList = structuredPostalList.filter {
                it.hasData()
            }
            contact.customList = customList.filter { it.hasData() }

            contact.labels = categoryList.value.mapNotNull {
                if (entryMode == EntryMode.CustomerContact) {
                    if (!it.syncId.isNullOrEmpty()) {
                        Label.create(it.syncId!!.toLong(), it.name ?: "", it.color)
                    } else null
                } else {
                    Label.create(it.id, it.name ?: "", it.color)
                }
            }
            contact.categories = CategoryProxy.getCategoryIndexesById(
                categoryList.value.mapNotNull {
                    if (entryMode == EntryMode.CustomerContact) {
                        if (!it.syncId.isNullOrEmpty()) {
                            it.syncId!!.toLong()
                        } else null
                    } else {
                        it.id
                    }
                })
        }
    }

    companion object {

    }
}
