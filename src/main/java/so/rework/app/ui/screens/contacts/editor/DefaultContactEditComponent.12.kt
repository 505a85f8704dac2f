package so.rework.app.ui.screens.contacts.editor

import android.content.ContentValues
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.contactSavedToast
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.model.mapper.createContentValue
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.entity.ContactEntity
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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.contacts.list.personal.extension.toContact

class DefaultContactEditComponent(
    internal val account: Account,
    private val contact: Contact?,
    private val newContact: Boolean,
    internal val contactProvider: ContactProviderHelper,
) : BaseAppWindowComponent(), ContactEditComponent {
    private val _loading = MutableSharedFlow<Boolean>()
    private val _duplicatePeople = MutableStateFlow<List<People>>(emptyList())
    internal var editContact: Contact? = null
    internal var folderEntity: PersonalContactFolder? = null

    override fun onMergeDuplicateUser(user: CustomerContactListUser) {
        coroutineScope.launch {
            duplicateContactProcess(CustomerContactDuplicateAction.Merge, user.id.toString())
        }
    }

    override fun onReplaceUser(user: CustomerContactListUser) {
        coroutineScope.launch {
            duplicateContactProcess(CustomerContactDuplicateAction.Replace, user.id.toString())
        }
    }

    override fun onSelectDuplicatePeople(people: People) {
        _duplicatePeople.value = listOf(people)
    }

    override fun onMergeDuplicatePeople(people: People) {
        coroutineScope.launch {
            mergePersonalContactProcess(people)
        }
    }

    override fun onReplacePeople(people: People) {
        coroutineScope.launch {
            replacePersonalContactProcess(people)
        }
    }

    fun createNewPersonalContactIgnoringDuplicates() {
        coroutineScope.launch {
            try {
                _loading.emit(true)
                _duplicatePeople.value = emptyList()

                setContactFromUI()
                val contact = editContact ?: return@launch
                val accountId = account.id
                val folderId = folderEntity?.id ?: -1L

                val finalContactToInsert = contact.copy(
                    accountKey = accountId,
                    set = folderId
                )

                val values: ContentValues = createContentValue(finalContactToInsert)
                val result = contactProvider.insert(values, false)

                if (result > 0) {
                    GlobalBroker.publish(
                        EventNotification.ShowToastMessage(
                            getString(Res.string.contactSavedToast),
                            ScreenType(AppPane.ContactsPane)
                        )
                    )
                    GlobalBroker.publish(
                        EventNotification.RefreshContact(EventNotification.RefreshState.ADD, null, result)
                    )
                    GlobalBroker.publish(EventNotification.RequestContactSync)
                    closeEditWindow()
                }
            } catch (e: Exception) {
                LogTimber.tag("EditContact").e(e, "Failed to create new personal contact")
            } finally {
                _loading.emit(false)
            }
        }
    }

    override fun getContactEntity(people: People): ContactEntity {
        return contactProvider.queryContact(people.id) ?: people.toContact().toEntity()
    }

    override fun showContactDetails(people: People) {
        coroutineScope.launch(Dispatchers.IO) {
            val contactEntity = contactProvider.queryContact(people.id) ?: return@launch
            withContext(
                Dispatchers.Main,
                DefaultContactEditComponentShowContactDetailsClosure1x1x1(this@DefaultContactEditComponent, contactEntity)
            )
        }
    }
}
