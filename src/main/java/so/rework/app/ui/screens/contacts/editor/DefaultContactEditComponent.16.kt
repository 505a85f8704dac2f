package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.dismiss
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.DataContactField
import com.ninefolders.hd3.domain.model.virtual.Category
import java.text.SimpleDateFormat
import java.util.Calendar
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.model.contacts.account.ContactKindContract
import so.rework.app.ui.screens.base.AppWindowComponentContext
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.details.EntryMode

// Contact editor component: per-field list editing (phone, web site, relation, postal, event,
// note, custom), the edit-type lookups and the category picker callbacks.
class DefaultContactEditComponent(
    componentContext: AppWindowComponentContext
) : BaseAppWindowComponent(componentContext), ContactEditComponent {

    private val categoryPickerNavigation = SlotNavigation<CategoryDialogConfig>()


    private lateinit var entryContactMode: EntryMode

    private lateinit var phoneList: SnapshotStateList<ContactField.PhoneNumber>
    private lateinit var eventList: SnapshotStateList<ContactField.EventDate>
    private lateinit var webSiteList: SnapshotStateList<ContactField.WebUrl>
    private lateinit var relationList: SnapshotStateList<ContactField.Relation>
    private lateinit var structuredPostalList: SnapshotStateList<ContactField.ContactAddress>
    private lateinit var noteList: SnapshotStateList<ContactField.Note>
    private lateinit var customList: SnapshotStateList<ContactField.Custom>
    private lateinit var categoryList: MutableState<List<Category>>
    private var accountType: AccountType? = null
    private val outCalendar = Calendar.getInstance()

    private val contactEventDateFormat = SimpleDateFormat("MMM dd, yyyy")

    private fun changePhoneEditType(index: Int, mimeType: String?, editType: Int, label: String?) {
        if (index < 0 || index >= phoneList.size) {
            return
        }

        val oldValue = phoneList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType, editType)) {
            oldValue.copy(
                label = ContactKindContract.Phone.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Phone.convertToDataType(editType),
                labelName = null
            )
        }
        phoneList[index] = newValue
    }

    private fun deletePhoneField(index: Int) {
        if (index == 0 && phoneList.size == 1) {
            val oldValue = phoneList[index]
            val newValue = oldValue.copy(number = "")
            phoneList[index] = newValue
        } else {
            phoneList.removeAt(index)
        }
    }

    fun addWebSiteEditType(editType: Int, label: String?) {
        webSiteList.add(
            ContactField.WebUrl(
                label = ContactKindContract.Web.convertToDataType(editType),
                labelName = label
            )
        )
    }

    internal fun setWebSiteField(index: Int, editType: Int, value: String?, label: String?) {
        if (index >= 0 && index < webSiteList.size) {
            val oldValue = webSiteList[index]
            val newValue = oldValue.copy(url = value)
            webSiteList[index] = newValue
        }
    }

    private fun changeWebSiteEditType(index: Int, mimeType: String?, editType: Int, label: String?) {
        if (index < 0 || index >= webSiteList.size) {
            return
        }

        val oldValue = webSiteList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType, editType)) {
            oldValue.copy(
                label = ContactKindContract.Web.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Web.convertToDataType(editType),
                labelName = null
            )
        }
        webSiteList[index] = newValue
    }

    private fun deleteWebSiteField(index: Int) {
        webSiteList.removeAt(index)
    }

    fun addRelationEditType(editType: Int, label: String?) {
        relationList.add(
            ContactField.Relation(
                label = ContactKindContract.Relation.convertToDataType(editType),
                labelName = label
            )
        )
    }

    internal fun setRelationField(index: Int, editType: Int, value: String?, label: String?) {
        if (index >= 0 && index < relationList.size) {
            val oldValue = relationList[index]
            val newValue = oldValue.copy(name = value)
            relationList[index] = newValue
        }
    }

    private fun changeRelationEditType(
        index: Int,
        mimeType: String?,
        editType: Int,
        label: String?
    ) {
        if (index < 0 || index >= relationList.size) {
            return
        }

        val oldValue = relationList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType, editType)) {
            oldValue.copy(
                label = ContactKindContract.Relation.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Relation.convertToDataType(editType),
                labelName = null
            )
        }
        relationList[index] = newValue
    }

    private fun deleteRelationField(index: Int) {
        relationList.removeAt(index)
    }

    fun addStructuredPostalEditType(editType: Int, label: String?) {
        structuredPostalList.add(
            ContactField.ContactAddress(
                label = ContactKindContract.Postal.convertToDataType(editType),
                labelName = label
            )
        )
    }

    internal fun setStructuredPostalField(
        index: Int,
        editType: Int,
        fieldType: Int,
        value: String?,
        label: String?
    ) {
        if (index >= 0 && index < structuredPostalList.size) {
            val oldValue = structuredPostalList[index]
            val newValue = when (StructuredPostalField.fromOrder(fieldType)) {
                StructuredPostalField.FORMATTED_ADDRESS -> oldValue.copy(formatted = value)
                StructuredPostalField.STREET -> oldValue.copy(street = value)
                StructuredPostalField.POBOX -> oldValue.copy(poBox = value)
                StructuredPostalField.NEIGHBORHOOD -> oldValue.copy(neighborhood = value)
                StructuredPostalField.CITY -> oldValue.copy(city = value)
                StructuredPostalField.REGION -> oldValue.copy(region = value)
                StructuredPostalField.POSTCODE -> oldValue.copy(postcode = value)
                else -> oldValue
            }
            structuredPostalList[index] = newValue
        }
    }

    private fun changeStructuredPostalEditType(
        index: Int,
        mimeType: String?,
        editType: Int,
        label: String?
    ) {
        if (index < 0 || index >= structuredPostalList.size) {
            return
        }

        val oldValue = structuredPostalList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType, editType)) {
            oldValue.copy(
                label = ContactKindContract.Postal.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Postal.convertToDataType(editType),
                labelName = null
            )
        }
        structuredPostalList[index] = newValue
    }

    private fun deleteStructuredPostalField(index: Int) {
        structuredPostalList.removeAt(index)
    }


    fun addEventEditType(editType: Int, label: String?) {


        eventList.add(
            ContactField.EventDate(
                label = ContactKindContract.Event.convertToDataType(editType),
                labelName = label,
                date = contactEventDateFormat.format(outCalendar.time)
            )
        )
    }

    internal fun setEventField(
        index: Int,
        editType: Int,
        fieldType: Int,
        value: String?,
        label: String?
    ) {
        val customlabel = if (editType == 4) {
            label
        } else {
            ""
        }

        if (index >= 0 && index < eventList.size) {

            val oldValue = eventList[index]
            eventList[index] = oldValue.copy(
                label = ContactKindContract.Event.convertToDataType(editType),
                labelName = customlabel, date = value,
            )
        }
    }

    private fun changeEventEditType(
        index: Int,
        mimeType: String?,
        editType: Int,
        label: String?
    ) {
        if (index < 0 || index >= eventList.size) {
            return
        }

        val oldValue = eventList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType, editType)) {
            oldValue.copy(
                label = ContactKindContract.Event.convertToDataType(editType),
                labelName = label
            )
        } else {
            oldValue.copy(
                label = ContactKindContract.Event.convertToDataType(editType),
                labelName = null
            )
        }
        eventList[index] = newValue
    }

    private fun deleteEventField(index: Int) {
        eventList.removeAt(index)
    }

    fun addNoteEditType(editType: Int, label: String?) {
        noteList.add(
            ContactField.Note(
                label = ContactKindContract.Note.convertToDataType(editType),
                labelName = label
            )
        )
    }

    internal fun setNoteField(index: Int, editType: Int, value: String?, label: String?) {
        if (index >= 0 && index < noteList.size) {
            val oldValue = noteList[index]
            val newValue = oldValue.copy(note = value, isPrimary = true)
            noteList[index] = newValue
        }
    }

    private fun deleteNoteField(index: Int) {
        noteList.removeAt(index)

        if (entryContactMode == EntryMode.PersonalContact) {
            if (noteList.isEmpty()) {
                noteList.add(
                    ContactField.Note(
                        label = DataContactField.NoteType.Custom
                    )
                )
            }
        }
    }


    fun addCustomEditType(editType: Int, label: String?) {
        customList.add(
            ContactField.Custom(
                labelName = label
            )
        )
    }

    internal fun setCustomField(index: Int, editType: Int, value: String?, label: String?) {
        if (index >= 0 && index < customList.size) {
            val oldValue = customList[index]
            val newValue = oldValue.copy(value = value)
            customList[index] = newValue
        }
    }

    private fun changeCustomEditType(index: Int, mimeType: String?, editType: Int, label: String?) {
        if (index < 0 || index >= customList.size) {
            return
        }

        val oldValue = customList[index]
        val newValue = if (CustomLabel.isCustomSection(accountType, mimeType, editType)) {
            oldValue.copy(labelName = label)
        } else {
            oldValue.copy(labelName = null)
        }
        customList[index] = newValue
    }

    private fun deleteCustomField(index: Int) {
        customList.removeAt(index)
    }

    override fun getEventEditType(value: ContactField.EventDate): Int {
        val editType = ContactKindContract.Event.convertFromDataType(value.label)
        if (editType == 4 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 3
        }

        return editType
    }

    override fun getEmailEditType(value: ContactField.EmailAddress): Int {
        val editType = ContactKindContract.Email.convertFromDataType(value.label)
        if (editType == 4 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 3
        }

        return editType
    }

    override fun getPhoneEditType(value: ContactField.PhoneNumber): Int {

        val editType = ContactKindContract.Phone.convertFromDataType(value.label)
        if (editType == 21 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 20
        }

        return editType
    }

    override fun getRelationEditType(value: ContactField.Relation): Int {
        val editType = ContactKindContract.Relation.convertFromDataType(value.label)
        if (editType == 15 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 14
        }

        return editType
    }

    override fun getStructuredPostalEditType(value: ContactField.ContactAddress): Int {
        val editType = ContactKindContract.Postal.convertFromDataType(value.label)
        if (editType == 4 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 3
        }

        return editType
    }

    override fun getWebSiteEditType(value: ContactField.WebUrl): Int {
        val editType = ContactKindContract.Web.convertFromDataType(value.label)
        if (editType == 16 &&
            value.labelName.isNullOrEmpty()
        ) {
            return 15
        }

        return editType
    }

    override fun getCustomEditType(value: ContactField.Custom): Int {
        return if (value.labelName.isNullOrEmpty()) {
            0
        } else {
            1
        }
    }

    // Category picker results: store the picked categories and close the picker dialog.
    private fun onCustomerCategoriesPicked(updateCategoryList: List<Category>) {
        categoryList.value = updateCategoryList
        categoryPickerNavigation.dismiss()
    }

    private fun onGmailCategoriesPicked(updateCategoryList: List<Category>) {
        categoryList.value = updateCategoryList
        categoryPickerNavigation.dismiss()
    }


}
