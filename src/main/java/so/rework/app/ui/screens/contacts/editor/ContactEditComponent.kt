/*
 * Defines the contract that drives a contact editor screen. It exposes observable state as
 * StateFlow, SharedFlow, Decompose Value and Compose MutableState, plus methods the UI calls when
 * the user edits something. Repeated entries such as emails or phones are addressed by a MIME type
 * string, an integer edit type and a position index. The get*EditType methods turn a stored field
 * value back into that integer. Saving goes through onSave, and two child slots host the category
 * picker and a general dialog.
 */
package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.MutableState

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.CustomerContactError
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.People
import com.rework.foundation.model.customercontact.CustomerContactListUser

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.compose.resources.StringResource

import so.rework.app.ui.model.contacts.EditType
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.category.CategoryComponent
import so.rework.app.ui.screens.contacts.editor.duplicate.ContactsDuplicateSave

interface ContactEditComponent :
    AppWindowComponent,
    UserActionDialogComponent,
    ContactsDuplicateSave {
    // Save/Cancel
    val loading: SharedFlow<Boolean>
    /**
     * A SharedFlow has no current value to read, so this and the other SharedFlow members reach
     * only collectors that are subscribed when a value is emitted, unless the implementation
     * configures replay.
     */
    val invalidEmailAlert: SharedFlow<List<String>?>

    fun onSave(ignoreEmailAddress: List<String>? = null)

    fun onClose()

    val viewingContact: StateFlow<Contact?>
    val customerContactErrorDialog: SharedFlow<CustomerContactError>

    // 저장하려는 이름에 해당하는 다른 사람이 있으면 다이얼로그 보여준다.
    val duplicateUsers: StateFlow<List<CustomerContactListUser>>
    val duplicatePeople: StateFlow<List<People>>

    // 프로파일 사진
    val isCompanyLogoPhoto: SharedFlow<Boolean>
    val profilePhotoByteArray: StateFlow<ByteArray?>
    val profilePhotoSize: StateFlow<Long>
    val hasProfilePhoto: StateFlow<Boolean>

    // option items
    val useCategory: StateFlow<Boolean>
    val useCustomFieldSection: StateFlow<Boolean>

    // 폴더 선택 및 Edit Mode 변경
    val folders: StateFlow<List<PersonalContactFolder>?>
    val currentFolder: StateFlow<PersonalContactFolder?>
    val editable: StateFlow<Boolean>
    val contactAccountType: StateFlow<AccountType?>

    // UI State
    val dialogCategoryPicker: Value<ChildSlot<*, CategoryComponent>>
    /**
     * A Decompose ChildSlot holds at most one active child, so this slot and dialogCategoryPicker
     * can each show one dialog at a time; the star projection hides the slot's configuration type
     * from callers.
     */
    val dialog: Value<ChildSlot<*, DialogComponent>>

    // enum
    fun getAddedEditType(mimeType: String): List<Int>
    /**
     * getEditType and getAvailableEditType return EditType objects for a mimeType, while
     * getAddedEditType returns raw integers instead.
     */
    fun getEditType(mimeType: String): List<EditType>
    fun getAvailableEditType(mimeType: String): List<EditType>

    // Representation
    val structureName: StateFlow<ContactField.StructureName>
    /**
     * This is a plain List, not a flow, so changes to it cannot be observed through this
     * interface; the same holds for the *Value lists below.
     */
    val availableNameFields: List<ContactNameField>
    val organization: StateFlow<ContactField.Organization>
    val organizationFields: List<ContactOrganizationField>
    val emailValue: List<ContactField.EmailAddress>
    val phoneValue: List<ContactField.PhoneNumber>
    val eventValue: List<ContactField.EventDate>
    val webSiteValue: List<ContactField.WebUrl>
    val relationValue: List<ContactField.Relation>
    val structuredPostalValue: List<ContactField.ContactAddress>
    val noteValue: List<ContactField.Note>
    val customValue: List<ContactField.Custom>
    /**
     * Unlike the lists above, MutableState triggers recomposition of its readers whenever a new
     * list is assigned to it.
     */
    val categoryValue: MutableState<List<Category>>

    // methods
    fun changeFolderByUser(folder: PersonalContactFolder)

    fun setNameField(
        field: ContactNameField,
        value: String,
    )

    fun setOrganizationField(
        field: ContactOrganizationField,
        value: String,
    )

    fun setProfilePhotoField(value: ByteArray?)

    fun isCustomField(
        mimeType: String,
        editType: Int,
    ): Boolean

    fun addContactField(
        mimeType: String,
        editType: Int,
        label: String? = null,
    )

    /**
     * fieldType defaults to 0 but comes before the required index and value, so a caller that
     * omits it must pass index and value as named arguments.
     */
    fun setContactField(
        mimeType: String,
        editType: Int,
        fieldType: Int = 0,
        index: Int,
        value: String,
        label: String? = null,
    )

    fun setPhotoField(value: String)

    fun changeContactEditType(
        mimeType: String,
        editType: Int,
        index: Int,
        label: String? = null,
    )

    fun deleteContactField(
        mimeType: String,
        editType: Int,
        index: Int,
    )

    /**
     * Returns a Compose resource handle rather than text, so the caller resolves the label itself.
     */
    fun getLabelRes(
        mimeType: String,
        editType: Int,
    ): StringResource

    fun removeCategory(category: Category)

    fun showCategoryPicker()

    // helper
    val downloadFolder: String

    fun onCancelDuplicate()

    // transform
    fun getEventEditType(value: ContactField.EventDate): Int

    /**
     * Each get*EditType returns an Int edit type for a stored value, the same kind of integer that
     * addContactField, setContactField and deleteContactField take as editType.
     */
    fun getEmailEditType(value: ContactField.EmailAddress): Int

    fun getPhoneEditType(value: ContactField.PhoneNumber): Int

    fun getRelationEditType(value: ContactField.Relation): Int

    fun getStructuredPostalEditType(value: ContactField.ContactAddress): Int

    fun getWebSiteEditType(value: ContactField.WebUrl): Int

    fun getCustomEditType(value: ContactField.Custom): Int

    val isPersonalContact: Boolean
}
