package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.custom_section
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.DataContactField
import com.ninefolders.hd3.domain.model.virtual.Category
import kotlinx.coroutines.flow.MutableStateFlow
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.model.contacts.account.AccountTypeProvider
import so.rework.app.ui.screens.base.BaseAppWindowComponent

class DefaultContactEditComponent(
) : BaseAppWindowComponent(), ContactEditComponent {
    private var emailList = mutableStateListOf<ContactField.EmailAddress>()
    private var phoneList = mutableStateListOf<ContactField.PhoneNumber>()
    private var eventList = mutableStateListOf<ContactField.EventDate>()
    private var webSiteList = mutableStateListOf<ContactField.WebUrl>()
    private var relationList = mutableStateListOf<ContactField.Relation>()
    private var structuredPostalList = mutableStateListOf<ContactField.ContactAddress>()
    private var noteList = mutableStateListOf<ContactField.Note>()
    private var customList = mutableStateListOf<ContactField.Custom>()

    private var categoryList = mutableStateOf(emptyList<Category>())

    private val _useCategory = MutableStateFlow(false)
    private val _useCustomFieldSection = MutableStateFlow(false)
    private val _contactAccountType = MutableStateFlow<AccountType?>(null)

    private var accountType: AccountType? = null

    private lateinit var accountTypeProvider: AccountTypeProvider

    private suspend fun loadContactType(account: AccountEntity) {
        accountType = if (isEntryPersonalContact()) {
            if (account.isGmailProtocolType()) {
                accountTypeProvider.getType(
                    account.protocolType,
                    "GoogleContact"
                )
            } else if (account.isSupportCalDAV()) {
                accountTypeProvider.getType(
                    account.protocolType,
                    "CardDAV"
                )
            } else {
                accountTypeProvider.getType(
                    account.protocolType,
                    "ExchangeContact"
                )
            }
        } else {
            if (isCustomerContact()) {
                accountTypeProvider.getType(
                    account.protocolType,
                    "CustomerContact"
                )
            } else {
                accountTypeProvider.getType(account.protocolType)
            }
        }

        accountType?.let {
            if (it.contactType == "CardDAV") {
                _useCategory.emit(false)
            } else {
                _useCategory.emit(true)
            }
        }

        accountType?.let {
            // support custom field
            if (it.contactType == "CustomerContact" || it.contactType == "GoogleContact") {
                _useCustomFieldSection.emit(true)
            } else {
                _useCustomFieldSection.emit(false)
            }
        }

        _contactAccountType.emit(accountType)
    }

    private fun initContactSections() {
        // 1. Email Address list
        if (emailList.isEmpty()) {
            emailList.add(
                ContactField.EmailAddress(
                    type = DataContactField.EmailType.Email2,
                )
            )
        }

        // 2. Phone Number list
        if (phoneList.isEmpty()) {
            phoneList.add(
                ContactField.PhoneNumber(
                    type = DataContactField.PhoneType.Mobile,
                )
            )
        }

        // 3. Note list
        if (noteList.isEmpty()) {
            noteList.add(
                ContactField.Note(
                    type = DataContactField.NoteType.Custom,
                )
            )
        }
    }

    override fun getAddedEditType(mimeType: String): List<Int> {
        return when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> {
                emailList.map { getEmailEditType(it) }
            }

            DataKind.MIME_TYPE_PHONE -> {
                phoneList.map { getPhoneEditType(it) }
            }

            DataKind.MIME_TYPE_EVENT -> {
                eventList.map { getEventEditType(it) }
            }

            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> {
                structuredPostalList.map { getStructuredPostalEditType(it) }
            }

            DataKind.MIME_TYPE_NOTE -> {
                emptyList()
            }

            DataKind.MIME_TYPE_WEBSITE -> {
                webSiteList.map { getWebSiteEditType(it) }
            }

            DataKind.MIME_TYPE_CUSTOM -> {
                customList.map { getCustomEditType(it) }
            }

            DataKind.MIME_TYPE_PERSONAL -> {
                relationList.map { getRelationEditType(it) }
            }

            else -> emptyList()
        }
    }

    override fun getEditType(mimeType: String): List<EditType> {
        val kind = accountType?.getKindForMimetype(mimeType)
        return kind?.typeList ?: emptyList()
    }

    override fun getAvailableEditType(mimeType: String): List<EditType> {
        return getEditType(mimeType)
    }

    override fun getLabelRes(mimeType: String, editType: Int): StringResource {
        return accountType?.getLabelRes(mimeType, editType)
            ?: Res.string.custom_section
    }

    override fun getAvailableNameFields(): List<ContactNameField> {
        val kind = accountType?.getKindForMimetype(DataKind.MIME_TYPE_STRUCTURED_NAME)
        val fields = kind?.fieldList ?: return emptyList()
        return fields.mapNotNull {
            when (it.fieldType) {
                "NAME_FIELD_MIDDLE_NAME" -> ContactNameField.MIDDLE_NAME
                "NAME_FIELD_YOMI_MIDDLE_NAME" -> ContactNameField.YOMI_MIDDLE_NAME
                "NAME_FIELD_FIRST_NAME" -> ContactNameField.FIRST_NAME
                "NAME_FIELD_LAST_NAME" -> ContactNameField.LAST_NAME
                "NAME_FIELD_NICK_NAME" -> ContactNameField.NICK_NAME
                "NAME_FIELD_YOMI_LAST_NAME" -> ContactNameField.YOMI_LAST_NAME
                "NAME_FIELD_YOMI_FIRST_NAME" -> ContactNameField.YOMI_FIRST_NAME
                "NAME_FIELD_SUFFIX" -> ContactNameField.SUFFIX
                "NAME_FIELD_TITLE" -> ContactNameField.TITLE
                else -> null
            }
        }
    }

    override fun getOrganizationFields(): List<ContactOrganizationField> {
        val kind = accountType?.getKindForMimetype(DataKind.MIME_TYPE_ORGANIZATION)
        val fields = kind?.fieldList ?: return emptyList()
        return fields.mapNotNull {
            when (it.fieldType) {
                "WORK_FIELD_OFFICE" -> ContactOrganizationField.OFFICE_LOCATION
                "WORK_FIELD_DEPARTMENT" -> ContactOrganizationField.DEPARTMENT
                "WORK_FIELD_YOMI_COMPANY" -> ContactOrganizationField.YOMI_COMPANY
                "WORK_FIELD_JOB_TITLE" -> ContactOrganizationField.JOB_TITLE
                "WORK_FIELD_COMPANY" -> ContactOrganizationField.COMPANY
                else -> null
            }
        }
    }

    override fun getCategoryValue(): MutableState<List<Category>> {
        return categoryList
    }
}
