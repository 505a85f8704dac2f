package so.rework.app.ui.screens.contacts.editor

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.confirm_discard
import app.rendavan.desktop.desktop.generated.resources.error_create_customer_contact
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Contact
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.getString
import org.koin.core.component.inject
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.model.contacts.account.AccountType
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.category.CategoryComponent
import so.rework.app.ui.screens.contacts.details.EntryMode

internal class DefaultContactEditComponent(
    componentContext: ComponentContext,
    override var accountType: AccountType,
    private val outlookContactDataSource: OutlookContactDataSource,
    private val customerContactDataSource: CustomerContactDataSource,
    private val organizationContactDataSource: OrganizationContactDataSource,
    override var serverId: String? = null,
    private val updateFolderUseCase: UpdateFolderUseCase,
    private val onAppWindowClose: (Size) -> Unit,
) : ContactEditComponent, BaseAppWindowComponent(componentContext) {

    private val navigation = SlotNavigation<Config>()

    private var orgContact: Contact? = null
    private var editContact: Contact? = null
    private var entryContactMode = EntryMode.UnknownContact

    override lateinit var contactAccountType: StateFlow<AccountType>
    override lateinit var editable: StateFlow<Boolean>
    override lateinit var folders: StateFlow<List<PersonalContactFolder>>

    override lateinit var currentFolder: StateFlow<PersonalContactFolder>


    lateinit var outCalendar: Calendar

    lateinit var contactEventDateFormat: SimpleDateFormat

    override val dialogCategoryPicker = childSlot(
        source = navigation,
        serializer = null,
        initialConfiguration = { return@childSlot Config.CategoryPicker },
        handleBackButton = true,
    ) { configuration, _ ->

        if (!editable.value) {
            return@childSlot null
        }

        val categoryItems = categories.value

        val currentCategories = editContact?.categories ?: emptyList()

        CategoryComponent(
            componentContext = componentContext,
            categories = categoryItems,
            selectedCategory = currentCategories,
            onSelectedCategory = { items ->
                navigation.dismiss()
            },
            onManageCategory = {
                navigation.dismiss()
            },
            onClose = {
                navigation.dismiss()
            },
        )
    }

    override val dialog: Value<ChildSlot<*, DialogComponent>> =
        childSlot(
            source = navigation,
            serializer = Config.serializer(),
            key = "ContactEditDialog",
            handleBackButton = true,
        ) { child, componentContext ->
            return@childSlot when (child) {
                else -> null
            }
        }

    private val contactNameSplitter: ContactNameSplitter by inject()

    override fun onSave(ignoreEmailAddress: List<String>?) {
        coroutineScope.launch {
            val isSaved = confirmSaveSelected(ignoreEmailAddress)
            if (isSaved) {
                closeEditWindow()
            } else {
                val hasDuplicateContact = duplicatePeople.value.isNotEmpty()
                val hasDuplicateUser = duplicateUsers.value.isNotEmpty()

                // duplicates found by the save are left for the user to resolve, no error toast then
                if (!hasDuplicateContact && !hasDuplicateUser) {
                    GlobalBroker.publish(
                        EventNotification.ShowToastMessage(
                            message = getString(Res.string.error_create_customer_contact),
                            tag = ScreenType(AppPane.ContactsPane)
                        )
                    )
                }
            }
        }
    }


    override fun onClose() {
        coroutineScope.launch {
            val isChanged = checkChanged()
            if (isChanged) {
                showDiscardConfirm()
            } else {
                setOpen(false)
            }
        }
    }

    private suspend fun showDiscardConfirm() {
        val dialogInfo = DialogInfo(
            title = null,
            message = StringValue(text = getString(Res.string.confirm_discard)),
        )

        val result = showUserActionDialogAndWait(dialogInfo)
        if (result != DialogUserAction.Ok) {
            return
        }

        setOpen(false)
    }

    private fun checkChanged(): Boolean {
        setContactFromUI()
        val edit = editContact ?: return false
        val org = orgContact ?: return false
        return org.different(edit)
    }

    private fun closeEditWindow() {
        coroutineScope.launch {
            setOpen(false)
        }
    }

    private fun getEntryMode(): EntryMode {
        return when (entryContactMode) {
            EntryMode.PersonalContact -> {
                EntryMode.PersonalContact
            }

            EntryMode.CustomerContact -> {
                EntryMode.CustomerContact
            }

            EntryMode.OrganizationContact -> {
                EntryMode.OrganizationContact
            }

            else -> {
                EntryMode.UnknownContact
            }
        }
    }

    private suspend fun confirmSaveSelected(
        ignoreEmailAddress: List<String>? = null,
    ): Boolean {
        val result = if (isNew()) {
            saveContact(ignoreEmailAddress)
        } else {
            updateContact(ignoreEmailAddress)
        }

        if (result) {
            if (isNew()) {
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        EventNotification.RefreshState.ADD,
                        editContact?.serverId,
                        editContact?.id,
                    ),
                )
            } else {
                GlobalBroker.publish(
                    EventNotification.RefreshContact(
                        EventNotification.RefreshState.UPDATE_ITEM,
                        editContact?.serverId,
                        editContact?.id,
                    )
                )
            }
            if (entryContactMode == EntryMode.PersonalContact) {
                GlobalBroker.publish(EventNotification.RequestContactSync)
            }
        }
        return result
    }

    private fun isNew(): Boolean {
        if (entryContactMode == EntryMode.PersonalContact && orgContact?.id == -1L) {
            return true
        }

        if (orgContact?.serverId == null) {
            return true
        }
        return false
    }

    private suspend fun updateContact(
        ignoreEmailAddress: List<String>? = null,
    ): Boolean {
        setContactFromUI()
        val accountUpdated = updateMailboxIdIfNeeded()
        if (entryContactMode == EntryMode.PersonalContact) {
            return saveOrUpdatePersonalContact()
        } else {
            val status = saveOrUpdateContact(accountUpdated, ignoreEmailAddress)
            return status == CustomerContactStatus.Success
        }
    }

    private fun updateMailboxIdIfNeeded(): Boolean {
        return false
    }
}
