/*
 * Tests the personal contacts list and its search, deletion from its toolbar, the recent-contact
 * picker after a mail is sent, and the type labels in a shared contact's details. Each test starts
 * from its own ContactsFixture and the real stores in ServiceLocator. Contacts are written
 * straight into the store, and component state flows are awaited with first under a timeout rather
 * than read once, because components load asynchronously. Calls into components are made on
 * Dispatchers.Main, and the fixture tag in every name keeps assertions to the test's own rows.
 */
package so.rework.app.ui.screens.contacts

import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetupTest
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mobile
import app.rendavan.desktop.desktop.generated.resources.other
import app.rendavan.desktop.desktop.generated.resources.work
import com.ninefolders.hd3.data.model.mapper.createContentValue
import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.model.UiEmail
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.DataContactField
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.screens.contacts.details.DefaultContactDetailComponent
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.list.personal.DefaultPersonalContactListComponent
import so.rework.app.ui.screens.contacts.list.personal.PersonalContactItem
import so.rework.app.ui.screens.contacts.picker.DefaultContactPickerComponent
import so.rework.app.ui.screens.contacts.picker.PickerContact
import so.rework.app.ui.screens.contacts.picker.recent.DefaultRecentContactPickerComponent
import so.rework.app.ui.model.toolbar.ContactToolbarId
import so.rework.app.ui.screens.contacts.toolbar.DefaultContactToolbarComponent
import so.rework.app.ui.windows.ContactDetailWindowArg

/** The contacts pane's personal list, its toolbar and the recent-contact picker. */
class ContactsPaneTest {
    /**
     * The same store is used both to insert test contacts and to check what deletion left behind.
     */
    private val store = ServiceLocator.contactsProvider

    /**
     * Builds a Contact in the fixture's account and folder, turns it into content values and
     * inserts it, returning the id from insert. Without an email the contact gets an empty email
     * list.
     */
    private fun ContactsFixture.save(name: String, email: String? = null): Long = store.insert(
        createContentValue(Contact().also {
            it.displayName = name
            it.accountId = account.id
            it.mailboxId = folder.mailboxId!!
            it.emailList = listOfNotNull(email?.let { e -> ContactField.EmailAddress(emailAddress = e) })
        }), false
    )

    /**
     * Suspends until the list emits exactly these display names in this order, and returns that
     * emission so callers can take items from it. Extra rows or a different order keep it waiting
     * until the 10 s timeout.
     */
    private suspend fun DefaultPersonalContactListComponent.shows(vararg names: String) = withTimeout(10_000) {
        viewContactList.first { list -> list.map { it.displayName } == names.toList() }
    }

    @Test
    fun listsAFoldersContactsInNameOrderAndSearchFindsOneByPartOfItsName(): Unit = runBlocking {
        val f = ContactsFixture()
        // Inserted as Zoe, Adam, Mia; the expected Adam, Mia, Zoe order must therefore come from
        // the list's sorting, not from insertion.
        listOf("Zoe ${f.tag}", "Adam ${f.tag}", "Mia ${f.tag}").forEach { f.save(it) }
        val list = f.personalList()
        list.shows("Adam ${f.tag}", "Mia ${f.tag}", "Zoe ${f.tag}")

        // The tag is hex and holds no "m" or "i", so "mi" can only match "Mia". Because the name
        // starts with a capital M, the match has to ignore case.
        withContext(Dispatchers.Main) { list.searchQuery(f.folder, "mi") }
        list.shows("Mia ${f.tag}")
        // A null query ends the search, and the full sorted list comes back.
        withContext(Dispatchers.Main) { list.searchQuery(f.folder, null) }
        list.shows("Adam ${f.tag}", "Mia ${f.tag}", "Zoe ${f.tag}")

        // The all-accounts list also holds other tests' contacts. So the check waits until all
        // three tagged rows are in and compares only those, by their first word.
        val all = f.personalList(allAccounts = true).viewContactList
        val mine = withTimeout(10_000) { all.first { l -> l.count { f.tag in it.displayName } == 3 } }
        assertEquals(listOf("Adam", "Mia", "Zoe"), mine.filter { f.tag in it.displayName }.map { it.displayName.substringBefore(' ') })
    }

    @Test
    fun deleteFromTheToolbarRemovesTheSelectedContactFromListAndStoreAndSelectsTheOneBefore(): Unit = runBlocking {
        val f = ContactsFixture()
        // The ids are kept in insertion order, so ids[2] is Cy and ids[1] is Ben.
        val ids = listOf("Ann ${f.tag}", "Ben ${f.tag}", "Cy ${f.tag}").map { f.save(it) }
        val list = f.personalList()
        // Index 2 of the sorted list is Cy.
        val cy = list.shows("Ann ${f.tag}", "Ben ${f.tag}", "Cy ${f.tag}")[2]
        val toolbar = list.toolbarComponent

        withTimeout(10_000) { toolbar.selection.first { it != null } } // the list's own first selection is made
        withTimeout(10_000) {
            // Selection is sent again every 100 ms until the toolbar's selection holds Cy, for at
            // most 10 s. A single call is not enough to know the toolbar has taken it.
            while ((toolbar.selection.value as? PersonalContactItem)?.contact?.id != cy.id) {
                withContext(Dispatchers.Main) { list.onContactSelected(cy) }
                delay(100)
            }
        }
        withContext(Dispatchers.Main) { toolbar.onMenuAction(ContactToolbarId.Delete) }
        // Delete asks first: nothing goes until the question is answered.
        val question = withTimeout(10_000) { toolbar.dialogState.first { it.info != null } }
        assertNotNull(store.queryContact(ids[2]))
        // Answering Ok is what starts the deletion.
        question.resultState.onResult(DialogUserAction.Ok)

        // The list drops Cy, the store no longer finds it, and Ben is untouched.
        list.shows("Ann ${f.tag}", "Ben ${f.tag}")
        assertNull(store.queryContact(ids[2]))
        assertNotNull(store.queryContact(ids[1]))
        delay(500) // every handling of the deletion has run
        // After deleting the last item, Cy, the selection moves to the one before it, Ben.
        assertEquals(ids[1], (toolbar.selection.value as PersonalContactItem).contact.id)
    }

    @Test
    fun theRecentContactPickerOffersAnAddressThatWasJustMailed(): Unit = runBlocking {
        // A GreenMail SMTP server on a free port; finally stops it even when an assertion fails.
        val smtp = GreenMail(ServerSetupTest.SMTP.dynamicPort()).apply { start() }
        try {
            // The fixture's sending host auth points at this server.
            val f = ContactsFixture(smtpPort = smtp.smtp.port)
            val pal = "pal-${f.tag}@example.test"
            // The assertion below needs exactly one message at the server right after this call,
            // so the send has finished by the time it returns.
            ServiceLocator.sendOrSaveMailRepository.uiSendDraftMessage(f.entity.id, UiEmail(-1L, f.account, 0).apply {
                to = "Pal ${f.tag} <$pal>"
                subject = "Hello"
                bodyText = "Hi"
            })
            assertEquals(1, smtp.receivedMessages.size)

            // Completed by the picker's onSelect with the chosen contacts, so the test can await
            // the selection.
            val picked = CompletableDeferred<List<PickerContact>>()
            val picker = withContext(Dispatchers.Main) {
                DefaultContactPickerComponent(
                    f.context(), "To", f.entity.emailAddress, dismiss = {}, onSelect = { picked.complete(it.toList()) },
                )
            }
            // The picker's active child is expected to be the recent-contact picker.
            val recent = withContext(Dispatchers.Main) { picker.childStack.value.active.instance } as DefaultRecentContactPickerComponent
            withContext(Dispatchers.Main) { picker.searchKeyword("pal-${f.tag}") }
            // Waits for exactly one offered contact, then takes it with single.
            val offered = withTimeout(10_000) { recent.viewContactList.first { it.size == 1 } }.single()
            assertEquals(pal, offered.email)
            // The name comes from the display part of "Pal tag <address>" in the sent To field.
            assertEquals("Pal ${f.tag}", offered.name)

            withContext(Dispatchers.Main) {
                // Checking the offered entry and confirming makes the picker call onSelect with
                // it.
                recent.onCheckItem(true, offered.name, offered.email)
                picker.onSelectContact()
            }
            assertEquals(listOf(pal), withTimeout(10_000) { picked.await() }.map { it.email })
        } finally {
            smtp.stop()
        }
    }

    @Test
    fun aSharedContactsDetailsLabelItsPhoneAndEmailsByTheirTypes(): Unit = runBlocking {
        val f = ContactsFixture()
        // The bridge stores a shared contact and returns its id, which is used to read it back.
        val bridge = ServiceLocator.createCustomerContactManagerBridge()
        val id = bridge.createUser(Contact().apply {
            displayName = "Ann ${f.tag}"
            phoneList = listOf(ContactField.PhoneNumber(label = DataContactField.PhoneType.Mobile, phoneNumber = "5551234"))
            emailList = listOf(
                ContactField.EmailAddress(label = DataContactField.EmailType.Other, emailAddress = "ann-${f.tag}@example.test"),
                ContactField.EmailAddress(label = DataContactField.EmailType.Work, emailAddress = "ann.work-${f.tag}@example.test"),
            )
        }.toEntity())
        // assertNotNull returns the non-null user. It is mapped back to a Contact, so the details
        // get what the store kept rather than the object written.
        val shared = toContact(assertNotNull(bridge.getUser(id)))

        val details = withContext(Dispatchers.Main) {
            // Built without a contact; changeArgument below supplies the shared one.
            DefaultContactDetailComponent(f.context(), f.account, null, EntryMode.CustomerContact, null, f.router)
        }
        details.changeArgument(ContactDetailWindowArg(f.account, shared, EntryMode.CustomerContact))
        // Waits until the card has both a phone and an email section, since the card can emit
        // earlier states without them.
        val sections = withTimeout(10_000) { details.contactCardModel.first { card -> card?.contactCardEntries.orEmpty().map { it.mimetype }.containsAll(listOf(DataKind.MIME_TYPE_PHONE, DataKind.MIME_TYPE_EMAIL)) } }!!.contactCardEntries
        // Maps each section's mimetype to the type label resource of each of its entries.
        val labels = sections.associate { section -> section.mimetype to section.entries.map { it.contactTypeRes } }
        assertEquals(listOf(Res.string.mobile), labels[DataKind.MIME_TYPE_PHONE])
        // Labels follow the order the emails were given in: Other, then Work.
        assertEquals(listOf(Res.string.other, Res.string.work), labels[DataKind.MIME_TYPE_EMAIL])
    }
}
