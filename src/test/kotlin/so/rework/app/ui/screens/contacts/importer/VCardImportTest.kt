/*
 * Tests vCard import in two places. One test imports into the fixture's personal folder from the
 * personal list's toolbar, first without conflicts and then again with duplicate choices. The
 * other imports into a shared-contacts label, with the workspace provision switched on for shared
 * contacts and restored in finally. Progress is read from the toolbar's importContactStatus,
 * awaited by predicate under a 15 s timeout, and store queries confirm the rows. The label test
 * ends by searching all shared contacts for one imported address.
 */
package so.rework.app.ui.screens.contacts.importer

import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import com.ninefolders.hd3.data.repository.WorkspaceRepositoryImpl
import com.ninefolders.hd3.domain.repository.WorkspaceProvision
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.DefaultCompanyContactsPaneComponent
import so.rework.app.ui.screens.base.component.DefaultToastComponent
import com.ninefolders.hd3.domain.model.AppPane
import so.rework.app.ui.model.contacts.DuplicateContact
import so.rework.app.ui.model.contacts.ImportContactStatus
import so.rework.app.ui.screens.contacts.ContactsFixture
import so.rework.app.ui.screens.contacts.toolbar.DefaultContactToolbarComponent
import so.rework.app.ui.screens.contacts.list.customer.repository.CustomerContactSourceImpl

/** Importing a vCard file from the personal list's toolbar, and its duplicate choices on a second import; finding an imported shared contact by what it holds. */
class VCardImportTest {

    @Test
    fun aFileOfTwoContactsImportsBothAndImportingAgainOffersTheDuplicateChoices(): Unit = runBlocking {
        val f = ContactsFixture()
        // The temp file is removed when the JVM exits. The vCard 3.0 text has its lines joined
        // with CRLF, the vCard line ending.
        val file = File.createTempFile("contacts-${f.tag}", ".vcf").apply {
            deleteOnExit()
            writeText(
                """
                BEGIN:VCARD
                VERSION:3.0
                N:Park;Ana;;;
                FN:Ana Park ${f.tag}
                EMAIL;TYPE=WORK:ana-${f.tag}@example.test
                TEL;TYPE=CELL:010-${(1000..9999).random()}-${(1000..9999).random()}
                END:VCARD
                BEGIN:VCARD
                VERSION:3.0
                N:Cho;Bo;;;
                FN:Bo Cho ${f.tag}
                EMAIL;TYPE=HOME:bo-${f.tag}@example.test
                END:VCARD
                """.trimIndent().replace("\n", "\r\n")
            )
        }
        val list = f.personalList()
        val toolbar = list.toolbarComponent as DefaultContactToolbarComponent
        val store = ServiceLocator.contactsProvider
        // Suspends until the first import status the predicate accepts, and returns it.
        suspend fun status(pick: (ImportContactStatus) -> Boolean) = withTimeout(15_000) { toolbar.importContactStatus.first(pick) }

        withContext(Dispatchers.Main) { toolbar.onImportContactsFromVcf(file) }
        // Both cards are created on a first import into the emptied folder.
        assertEquals(ImportContactStatus.Completed(2, 0, 0), status { it is ImportContactStatus.Completed })
        val imported = store.queryPeople(f.folder.mailboxId!!)
        assertEquals(listOf("Ana Park ${f.tag}", "Bo Cho ${f.tag}"), imported.map { it.displayName })
        // Only Ana has the WORK address, and it is her only email.
        assertEquals(listOf("ana-${f.tag}@example.test"), imported[0].emails.orEmpty().map { it.emailAddress })
        // the personal list shown hears of the import and lists both
        withTimeout(15_000) { list.viewContactList.first { shown -> shown.map { it.id }.containsAll(imported.map { it.id }) } }
        // Waits for the status to return to None before the second import starts.
        status { it == ImportContactStatus.None }

        // Importing the same file again: both cards now match existing contacts.
        withContext(Dispatchers.Main) { toolbar.onImportContactsFromVcf(file) }
        val first = status { it is ImportContactStatus.WaitingDuplicateConfirmation } as ImportContactStatus.WaitingDuplicateConfirmation
        // The first question is about Ana and names her stored row.
        assertEquals(listOf(imported[0].id), first.duplicateContacts.map { (it as DuplicateContact.PersonalContact).people.id })
        // Skipping Ana moves the question on to index 1, which is Bo.
        withContext(Dispatchers.Main) { toolbar.onImportDuplicateSkip() }
        val second = status { it is ImportContactStatus.WaitingDuplicateConfirmation && it.currentIndex == 1 }
            as ImportContactStatus.WaitingDuplicateConfirmation
        assertEquals("Bo Cho ${f.tag}", second.pendingContact.displayName)
        // Bo is created again despite the match.
        withContext(Dispatchers.Main) { toolbar.onImportDuplicateCreateNew() }

        // One created (Bo) and one skipped (Ana) give Completed(1, 0, 1).
        assertEquals(ImportContactStatus.Completed(1, 0, 1), status { it is ImportContactStatus.Completed })
        // The store now holds Ana once and Bo twice.
        assertEquals(
            listOf("Ana Park ${f.tag}", "Bo Cho ${f.tag}", "Bo Cho ${f.tag}"),
            store.queryPeople(f.folder.mailboxId!!).map { it.displayName },
        )
    }

    @Test
    fun importingIntoALabelPutsBothContactsUnderThatLabel(): Unit = runBlocking {
        val f = ContactsFixture()
        val file = File.createTempFile("label-${f.tag}", ".vcf").apply {
            deleteOnExit()
            writeText(
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Eve Han ${f.tag}\r\nEMAIL:eve-${f.tag}@example.test\r\nEND:VCARD\r\n" +
                    "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Jo Lee ${f.tag}\r\nEMAIL:jo-${f.tag}@example.test\r\nEND:VCARD\r\n"
            )
        }
        // Behind the workspace activation, with the workspace sharing contacts (the company tab).
        val workspace = ServiceLocator.workspaceRepository as WorkspaceRepositoryImpl
        // The current provision is kept so finally can put it back for later tests.
        val provision = workspace.provision
        // Shared contacts are switched on before the label import runs.
        workspace.updateProvision(WorkspaceProvision(enableSharedContacts = true))
        try {
            importIntoALabel(f, file)
        } finally {
            workspace.updateProvision(provision)
        }
    }

    private suspend fun importIntoALabel(f: ContactsFixture, file: File) {
        val categories = ServiceLocator.customerContactCategoryRepository
        // addCategory reports success as true; the tagged name lets the category be found below.
        assertEquals(true, categories.addCategory("Label ${f.tag}", 0))
        val category = categories.categories.value.first { it.name == "Label ${f.tag}" }
        // A label folder item tied to the new category's id.
        val label = CompanyContactFolderWithLabel(CompanyContactFolderItem.Category, -1, category.name, labelId = category.id)
        val toolbar = withContext(Dispatchers.Main) {
            val pane = DefaultCompanyContactsPaneComponent(f.context(), f.router, DefaultToastComponent(f.router, ServiceLocator), AppPane.ContactsPane)
            // The toolbar is built directly on a fresh pane, with the label as its folder.
            DefaultContactToolbarComponent(f.context(), pane, f.account, f.router, label)
        }

        withContext(Dispatchers.Main) { toolbar.startImportWithLabel(file, label) }
        // The shared-contacts import ends with a toast and goes back to no status: wait for its contacts instead.
        val manager = ServiceLocator.nfalManager.createCustomerContactManager()
        // Reads all shared contacts and keeps the active ones in the new category.
        fun underLabel() = manager.all().filter { it.active && category.id in it.categoryIds }
        // Polls every 100 ms until both imported contacts are in the label, for at most 15 s.
        withTimeout(15_000) { while (underLabel().size < 2) delay(100) }
        // Sorted, so the order the manager returns does not matter.
        assertEquals(
            listOf("eve-${f.tag}@example.test", "jo-${f.tag}@example.test"),
            underLabel().flatMap { user -> user.emails.orEmpty().mapNotNull { it.email } }.sorted(),
        )

        // Typing part of a contact (here its address) in the search field of all shared contacts (a folder that is no label; no length limit) finds only it.
        val all = CompanyContactFolderWithLabel(CompanyContactFolderItem.AllCustomerContacts, -1)
        // The query starts with a capital E while the stored address is lower case, so the
        // expected match shows the search ignores case. Jo's address does not match it.
        val found = CustomerContactSourceImpl(0, all, f.account.id).search("Eve-${f.tag}", all, 0, 0)
        assertEquals(listOf("eve-${f.tag}@example.test"), found.items.flatMap { user -> user.emails.orEmpty().mapNotNull { it.email } })
    }
}
