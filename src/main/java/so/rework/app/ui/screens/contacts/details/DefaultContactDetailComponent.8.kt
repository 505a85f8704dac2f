package so.rework.app.ui.screens.contacts.details

import android.text.TextUtils

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.email
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.model.contacts.ValuesDelta
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.details.tabs.ContactDetailTab
import so.rework.app.ui.screens.contacts.details.tabs.ContactTab
import so.rework.app.ui.screens.contacts.details.tabs.ContactTabType
import so.rework.app.ui.screens.contacts.details.tabs.EmailTab
import so.rework.app.ui.screens.contacts.details.tabs.FilesTab
import so.rework.app.ui.screens.contacts.details.tabs.HistoryTab
import so.rework.app.ui.screens.contacts.details.tabs.OverviewTab
import so.rework.app.ui.screens.contacts.utils.DateUtils
import so.rework.app.ui.screens.contacts.utils.PostalSplitter

class DefaultContactDetailComponent constructor(

) : BaseAppWindowComponent(), ContactDetailComponent {
    protected lateinit var _contact: MutableStateFlow<Contact?>
    protected lateinit var _currentTabContact: MutableStateFlow<Contact?>
    protected lateinit var _overview: MutableStateFlow<Contact?>
    protected lateinit var _customerContact: MutableStateFlow<Contact?>
    protected lateinit var _organizationContact: MutableStateFlow<Contact?>
    private lateinit var _tabs: MutableStateFlow<List<ContactTab>>
    private lateinit var _currentTabType: MutableStateFlow<ContactTabType>
    private lateinit var _customerContactEditable: MutableStateFlow<Boolean>
    private lateinit var _hasPersonalContacts: MutableStateFlow<Boolean>
    private var folder: NavigationFolder? = null

    protected lateinit var entryMode: EntryMode

    private lateinit var mPostalSplitter: PostalSplitter
    private lateinit var selectedTab: ContactTabType
    private lateinit var mTabs: MutableList<ContactTab>
    private var accountType: AccountType? = null

    private suspend fun dataItemToEntry(dataItem: ValuesDelta, account: Account): CardViewEntry {
        var contactLabelStringResource: StringResource? = null
        var contactFieldData: String? = null

        var customLabel: String? = dataItem.getValue("CUSTOM_LABEL")
        val isCustomType = CustomLabel.isCustomSection(accountType, dataItem.mimetype, dataItem.getEditTypeValue())
        if (!isCustomType) {
            customLabel = ""
        }

        when (dataItem.mimetype) {
            DataKind.MIME_TYPE_PERSONAL -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            DataKind.MIME_TYPE_PHONE -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            DataKind.MIME_TYPE_EMAIL -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("EMAIL_FIELD_ADDRESS")
                // Organization contacts fall back to a generic "email" label when the custom label is blank
                if (entryMode == EntryMode.OrganizationContact && isCustomType) {
                    if (customLabel.isNullOrEmpty()) {
                        customLabel = getString(Res.string.email)
                    }
                }
            }

            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                val postal = PostalSplitter.Postal()
                postal.fromValues(dataItem)
                val diplayPostalAddress = mPostalSplitter.join(postal, true)
                contactFieldData = diplayPostalAddress
            }

            DataKind.MIME_TYPE_IM -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            DataKind.MIME_TYPE_ORGANIZATION -> {
                contactLabelStringResource = null
                val organization = StringBuilder()
                if (!TextUtils.isEmpty(dataItem.getValue("WORK_FIELD_YOMI_COMPANY"))) {
                    organization.append(dataItem.getValue("WORK_FIELD_YOMI_COMPANY"))
                }
                contactFieldData = organization.toString().trim { it <= ' ' }
            }

            DataKind.MIME_TYPE_WEBSITE -> {
                if (isMultiSection(dataItem.mimetype)) {
                    contactLabelStringResource = getEditTypeLabel(dataItem)
                }
                contactFieldData = dataItem.getValue("WEBPAGE_FIELD")
            }

            DataKind.MIME_TYPE_EVENT -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = DateUtils.formatDate(dataItem.getValue("FIELD_DATA"))
            }

            DataKind.MIME_TYPE_NOTE -> {
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            DataKind.MIME_TYPE_EMPLOYEE -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }

            DataKind.MIME_TYPE_CUSTOM -> {
                contactLabelStringResource = getEditTypeLabel(dataItem)
                contactFieldData = dataItem.getValue("FIELD_DATA")
            }
        }

        return CardViewEntry(
            mimetype = dataItem.mimetype,
            contactTypeRes = contactLabelStringResource,
            contactTypeLabel = customLabel,
            data = contactFieldData,
            isCustomType = isCustomType
        )
    }

    private fun getEditTypeLabel(dataItem: ValuesDelta): StringResource {
        return CustomLabel.getLabelRes(accountType, dataItem.mimetype, dataItem.getEditTypeValue())
    }

    suspend fun initTabs() {
        mTabs.clear()
        if (entryMode == EntryMode.UnknownContact) {
            mTabs.add(OverviewTab())
        } else {
            mTabs.add(ContactDetailTab())
        }
        mTabs.add(EmailTab())
        mTabs.add(FilesTab())

        if (entryMode == EntryMode.CustomerContact) {
            mTabs.add(HistoryTab())
        }

        mTabs.sortBy { it.tabType }

        _tabs.emit(mTabs)

        selectedTab = ContactTabType.Contact
    }

    private fun setTab(selectedTab: ContactTabType) {
        coroutineScope.launch {
            _currentTabType.emit(selectedTab)

            val value =  when (selectedTab) {
                ContactTabType.Overview -> _overview.value
                ContactTabType.Contact -> _contact.value
                ContactTabType.CustomerContact -> _customerContact.value
                ContactTabType.Organization -> _organizationContact.value
                else -> _contact.value
            }

            _currentTabContact.emit(value)

            val show = if (_hasPersonalContacts.value || _customerContactEditable.value) {
                _currentTabContact.value?.contactType == ContactType.Unknown
            } else {
                false
            }

            showNewContact(show)

            if (selectedTab == ContactTabType.History) {
                getContactHistoryComponent().update()
            }
        }
    }

    override fun isContactEditable(): Boolean {
        if (_contact.value == null) return false
        if (_contact.value?.contactType == ContactType.Unknown) {
            return false
        }
        if (folder is CompanyContactFolderWithLabel) {
            val isNotDeleteFolder = (folder as CompanyContactFolderWithLabel).companyContactFolder != CompanyContactFolderItem.DeleteFolder
            val isCustomerContact = isEntryCustomerContact() || (_customerContact.value != null) && selectedTab == ContactTabType.CustomerContact
            return isNotDeleteFolder && isCustomerContact && _customerContactEditable.value
        } else if (folder is PersonalContactFolder) {
            return true
        } else if (_contact.value?.contactType == ContactType.CustomerContact) {
            return _customerContactEditable.value
        } else if (folder == null) {
            return true
        }
        return false
    }

    override fun isUseFavorites(): Boolean {
        return isContactEditable() && isEntryCustomerContact()
    }

    override fun selectTab(index: Int) {
        if (index >= 0 && index < mTabs.size) {
            selectedTab = mTabs[index].tabType
            setTab(selectedTab)
        }
    }

    override fun getTabIndex(tab: ContactTabType): Int {
        if (tab == ContactTabType.None) {
            return 0
        }
        return mTabs.indexOfFirst { it.tabType == tab }
    }

    companion object
}
