/*
 * Tests the personal contact editor end to end. saveNew builds a DefaultContactEditComponent as
 * the edit window does, waits until it has a phone row and a current folder, fills in names,
 * emails and a phone, and saves, all on Dispatchers.Main. Tests then wait for isOpen to turn false
 * as the sign that saving has finished, and read the store for the fixture's folder. They check
 * the saved contact's details, the duplicate offer for a matching email, and that the chosen
 * folder decides which account owns the contact. The last name is the fixture tag, so each contact
 * belongs to one test.
 */
package so.rework.app.ui.screens.contacts.editor

import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.screens.contacts.ContactsFixture
import so.rework.app.ui.screens.contacts.details.DefaultContactDetailComponent
import so.rework.app.ui.screens.contacts.details.EntryMode

/** A personal contact written in the editor (as ContactEditWindow makes it), then shown in its details. */
class ContactEditComponentTest {

    /** A new personal contact's editor, filled in as the view's fields do, then saved. */
    private suspend fun ContactsFixture.saveNew(first: String, emails: List<String>, phone: String?): DefaultContactEditComponent =
        withContext(Dispatchers.Main) {
            val editor = DefaultContactEditComponent(
                context(), account, EntryMode.PersonalContact, null, router, true, ContactEditMode.NORMAL, AppWindowClass.ContactEdit,
            )
            // The field setters below write into existing rows, so they wait until phoneList has a
            // row and a folder is chosen, for up to 10 s.
            withTimeout(10_000) { while (editor.phoneList.isEmpty() || editor.currentFolder.value == null) delay(20) }
            editor.setNameField(ContactNameField.FIRST_NAME, first)
            editor.setNameField(ContactNameField.LAST_NAME, tag)
            // The first email goes into the row the editor already has. Each further email first
            // adds a row, so email i lands in row i; two emails use rows 0 and 1.
            emails.forEachIndexed { i, email ->
                if (i > 0) editor.addContactField(DataKind.MIME_TYPE_EMAIL, 1, null)
                editor.setEmailField(i, i, email, null)
            }
            // The phone goes into the existing row 0; with null it stays empty.
            phone?.let { editor.setPhoneField(0, 0, it, null) }
            // onSave does not wait for the save; callers wait for isOpen to turn false.
            editor.onSave(null)
            editor
        }

    @Test
    fun aSavedContactShowsItsEmailsAndPhoneInItsDetails(): Unit = runBlocking {
        val f = ContactsFixture()
        val emails = listOf("kim-${f.tag}@home.test", "kim-${f.tag}@work.test")
        // "010" followed by seven random digits, ten digits in all.
        val phone = "010" + (1_000_000..9_999_999).random() // the duplicate check also matches phones of earlier runs' contacts
        val editor = f.saveNew("Kim", emails, phone)
        // The editor closing is the sign that the contact was written.
        withTimeout(10_000) { editor.isOpen.first { !it } }

        // The fixture emptied this folder, so single fails unless exactly the one new contact is
        // there.
        val saved = ServiceLocator.contactsProvider.queryPeople(f.folder.mailboxId!!).single()
        val details = withContext(Dispatchers.Main) {
            DefaultContactDetailComponent(
                f.context(), f.account, f.folder, EntryMode.PersonalContact, Contact().also { it.id = saved.id }, f.router,
            )
        }
        val card = withTimeout(10_000) { details.contactCardModel.first { it != null } }!!
        fun shown(mime: String) = card.contactCardEntries.filter { it.mimetype == mime }.flatMap { it.entries }.map { it.data }
        assertEquals(emails, shown(DataKind.MIME_TYPE_EMAIL))
        // The shown phone may carry formatting, so only its digits are compared.
        assertEquals(listOf(phone), shown(DataKind.MIME_TYPE_PHONE).map { it.orEmpty().filter(Char::isDigit) })
        assertEquals("Kim", details.contact.value?.name?.firstName)
    }

    @Test
    fun aSecondContactWithTheSameEmailIsOfferedAsADuplicateAndNotSaved(): Unit = runBlocking {
        val f = ContactsFixture()
        val first = f.saveNew("Lee", listOf("lee-${f.tag}@example.test"), null)
        withTimeout(10_000) { first.isOpen.first { !it } }
        val existing = ServiceLocator.contactsProvider.queryPeople(f.folder.mailboxId!!).single()

        // The same address in upper case. The test expects it to be offered as a duplicate, so the
        // check must ignore case.
        val second = f.saveNew("Leo", listOf("LEE-${f.tag}@example.test"), null)
        val offered = withTimeout(10_000) { second.duplicatePeople.first { it.isNotEmpty() } }
        assertEquals(listOf(existing.id), offered.map { it.id })
        // While duplicates are offered the editor stays open and the store still holds only the
        // first contact.
        assertTrue(second.isOpen.value)
        assertEquals(1, ServiceLocator.contactsProvider.queryPeople(f.folder.mailboxId!!).size)

        // Saving despite the offer adds the second contact, and the editor closes.
        withContext(Dispatchers.Main) { second.createNewPersonalContactIgnoringDuplicates() }
        withTimeout(10_000) { second.isOpen.first { !it } }
        assertEquals(2, ServiceLocator.contactsProvider.queryPeople(f.folder.mailboxId!!).size)
    }

    @Test
    fun aContactSavedIntoAnotherAccountsFolderIsStoredUnderThatAccount(): Unit = runBlocking {
        // Two fixtures give two accounts, each with its own folder.
        val from = ContactsFixture()
        val other = ContactsFixture()
        val editor = withContext(Dispatchers.Main) {
            DefaultContactEditComponent(
                from.context(), from.account, EntryMode.PersonalContact, null, from.router, true, ContactEditMode.NORMAL, AppWindowClass.ContactEdit,
            ).apply {
                withTimeout(10_000) { while (phoneList.isEmpty() || currentFolder.value == null) delay(20) }
                setNameField(ContactNameField.FIRST_NAME, "Max")
                setNameField(ContactNameField.LAST_NAME, other.tag)
                // The editor is opened for the first account, but the folder is switched to the
                // second account's folder.
                changeFolderByUser(other.folder) // as the editor's folder picker does
            }
        }
        // Saving before the folder change has taken effect would save into the first folder.
        withTimeout(10_000) { editor.currentFolder.first { it == other.folder } }
        withContext(Dispatchers.Main) { editor.onSave(null) }
        withTimeout(10_000) { editor.isOpen.first { !it } }

        // The contact must be in the other folder's mailbox and carry that folder's account id,
        // not the id of the account the editor was opened with.
        val saved = ServiceLocator.contactsProvider.queryPeople(other.folder.mailboxId!!).single()
        assertEquals(other.entity.id, saved.accountId, "the contact belongs to the account of the folder it is in")
    }
}
