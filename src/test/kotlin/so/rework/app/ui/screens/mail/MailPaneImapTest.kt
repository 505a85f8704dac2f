/*
 * Drives the mail pane against a GreenMail IMAP user. Each test makes a fresh mailbox through
 * MailServer, puts messages on the server, requests a first sync and opens the account's INBOX
 * list. It then acts through the list or pane on the main dispatcher. Results are awaited both in
 * the list's flows and in GreenMail's own folders, so server-side checks see what the IMAP side
 * holds, not the program's store. The workspace provision and the account's nfalValue are shared
 * state, so the tests that change them put them back in finally blocks.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.domain.model.virtual.Folder
import jakarta.mail.Flags
import jakarta.mail.Session
import jakarta.mail.internet.MimeMessage
import java.util.Properties
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import com.ninefolders.hd3.data.repository.CategoryRepositoryImpl
import com.ninefolders.hd3.domain.entity.CategoryEntity
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.category.CategoryComponent
import so.rework.app.ui.screens.category.DefaultCategoryPickerComponent
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import com.ninefolders.hd3.data.focused.SenderClassifications
import com.ninefolders.hd3.data.repository.WorkspaceRepositoryImpl
import com.ninefolders.hd3.domain.repository.WorkspaceProvision
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlinx.coroutines.launch
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.screens.base.view.dialog.AddImportantSenderDialogView
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.FindAccessControlListEmailInteractor
import com.rework.foundation.model.mailbox.RendaVanAclType
import so.rework.app.ui.model.ProgressDialogState

/** The mail pane over an IMAP account on GreenMail: sync, list, toolbar actions reaching the server, search. */
class MailPaneImapTest {
    /**
     * Every delivery time is an offset from t0, so the order the list shows follows from the
     * offsets alone.
     */
    private val t0 = 1_700_000_000_000L

    /**
     * Builds a pane, asks for the account's first sync, and returns the pane with the list it
     * shows for the INBOX. openFolder polls until that account's INBOX is among the pane's
     * folders, so the returned list belongs to this mailbox.
     */
    private suspend fun synced(mailbox: MailServer.Mailbox): Pair<DefaultMailPaneComponent, so.rework.app.ui.screens.mail.list.DefaultMailListComponent> {
        val pane = MailServer.pane()
        ServiceLocator.syncServiceManager.requestFirstSyncItems(mailbox.account, true)
        return pane to MailServer.openFolder(pane, mailbox.account.id)
    }

    /**
     * Polls check every 100 ms for at most 20 seconds; withTimeout throws if that runs out. After
     * the loop, the check is asserted once more with what as its message.
     */
    private suspend fun until(what: String, check: () -> Boolean) = withTimeout(20_000) {
        while (!check()) delay(100)
    }.also { assertTrue(check(), what) }

    @Test
    fun syncedMessagesAreListedNewestFirstWithTheirUnreadMarksAndRefreshBringsNewMail(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        // seen = true appends with the SEEN flag, so after sync only this message is read.
        mailbox.deliver("first", t0, seen = true)
        mailbox.deliver("second", t0 + 100_000)
        mailbox.deliver("third", t0 + 200_000)
        val (_, list) = synced(mailbox)

        // Waits for an emission holding all three messages, since earlier emissions can hold fewer
        // while the sync is still storing them.
        val items = withTimeout(30_000) { list.viewConversations.first { it.size == 3 } }
        // Newest first by time: third at t0 + 200_000, second at t0 + 100_000, first at t0. Read
        // marks follow that order, so only the last is true.
        assertEquals(listOf("third", "second", "first"), items.map { it.subject })
        assertEquals(listOf(false, false, true), items.map { it.read })

        // fourth is later than every earlier message, so after the refresh it heads the list of
        // four.
        mailbox.deliver("fourth", t0 + 300_000)
        withContext(Dispatchers.Main) { list.onRefresh() }
        assertEquals("fourth", withTimeout(30_000) { list.viewConversations.first { it.size == 4 } }.first().subject)
    }

    @Test
    fun markingReadAndMovingToAFolderReachTheServer(): Unit = runBlocking {
        // "Projects" is created on the server next to INBOX and serves as the move target below.
        val mailbox = MailServer.mailbox("Projects")
        mailbox.deliver("alpha", t0)
        mailbox.deliver("beta", t0 + 60_000)
        val (pane, list) = synced(mailbox)
        val items = withTimeout(30_000) { list.viewConversations.first { it.size == 2 } }
        // Reads the server folder directly through GreenMail and gives null when no message there
        // has the subject.
        fun onServer(folder: String, subject: String) = mailbox.folder(folder).messages.firstOrNull { it.mimeMessage.subject == subject }

        // The context-menu action is given the row's id, so it acts on alpha without selecting it
        // first.
        withContext(Dispatchers.Main) { list.onSuspendContextMenuAction(EmailToolbarAction(EmailToolbarId.MarkAsRead), items.first { it.subject == "alpha" }.id) }
        // Waits for the SEEN flag on the server copy. Only then does it check that the list row
        // shows alpha as read.
        until("alpha is seen on the server") { onServer("INBOX", "alpha")?.flags?.contains(Flags.Flag.SEEN) == true }
        assertTrue(list.viewConversations.value.first { it.subject == "alpha" }.read)

        // The folder is matched by account, name and a non-inbox type, so an INBOX can never be
        // picked by its name.
        val projects = pane.folders.value.first { it.accountId == mailbox.account.id && it.name == "Projects" && it.type != Folder.TYPE_INBOX }
        withContext(Dispatchers.Main) { list.onMoveToMessage(projects, items.first { it.subject == "beta" }) }
        until("beta is in Projects on the server") { onServer("Projects", "beta") != null }
        // A move is checked from both sides: the copy must exist in Projects and be gone from
        // INBOX, and each side can appear at a different moment.
        until("beta left the server's INBOX") { onServer("INBOX", "beta") == null }
        // The list keeps showing the INBOX, so after the move only alpha is left in it.
        withTimeout(10_000) { list.viewConversations.first { l -> l.map { it.subject } == listOf("alpha") } }
    }

    @Test
    fun searchFindsAMessageByAWordOfItsSubjectAndNothingForAWordInNone(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        mailbox.deliver("Quarterly budget review", t0)
        mailbox.deliver("Team lunch", t0 + 60_000)
        val (pane, list) = synced(mailbox)
        withTimeout(30_000) { list.viewConversations.first { it.size == 2 } }

        // "budget" occurs in only one of the two subjects, so the list narrows to exactly that
        // message.
        withContext(Dispatchers.Main) { pane.onSearchKeyword("budget") }
        withTimeout(20_000) { list.viewConversations.first { l -> l.map { it.subject } == listOf("Quarterly budget review") } }

        withContext(Dispatchers.Main) { pane.onSearchKeyword("zebra") }
        // After the first empty result, the test waits 1.5 seconds and checks again, so a late
        // search result arriving after the empty emission still fails the test.
        withTimeout(20_000) { list.viewConversations.first { it.isEmpty() } }
        delay(1_500)
        assertEquals(0, list.viewConversations.value.size)
    }

    @Test
    fun aCategoryPickedInTheListsCategoryDialogShowsOnTheMessagesRow(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        mailbox.deliver("gamma", t0)
        val (_, list) = synced(mailbox)
        val item = withTimeout(30_000) { list.viewConversations.first { it.size == 1 } }.single()
        // saveCategory is reached through the implementation type and returns the new category's
        // id, which the picker is then matched against.
        val categoryId = (ServiceLocator.categoryRepository as CategoryRepositoryImpl)
            .saveCategory(CategoryEntity(accountId = mailbox.account.id, name = "Urgent", color = 0xFFFF0000.toInt()))

        // ShowLabels opens the category dialog slot for the row with this id.
        withContext(Dispatchers.Main) { list.onSuspendContextMenuAction(EmailToolbarAction(EmailToolbarId.ShowLabels), item.id) }
        // Polls the dialog slot on the main dispatcher every 50 ms until it holds a child, within
        // 10 seconds.
        val dialog = withTimeout(10_000) {
            var child: CategoryComponent? = null
            while (child == null) {
                child = withContext(Dispatchers.Main) { list.dialogCategoryPicker.value.child?.instance }
                if (child == null) delay(50)
            }
            child
        }
        // The dialog's active stack child is expected to be the picker; the cast fails the test
        // otherwise.
        val picker = withContext(Dispatchers.Main) { dialog.childStack.value.active.instance as DefaultCategoryPickerComponent }
        // Checking a category before the picker has loaded it could act on an unknown id, so this
        // waits until the new id is listed.
        withTimeout(10_000) { picker.categories.first { l -> l.any { it.id == categoryId } } }
        withContext(Dispatchers.Main) {
            // The picker takes ids as strings. Checking the category and confirming run in one
            // main-dispatcher block, so nothing else on that dispatcher runs between them.
            picker.onCategoryChecked(categoryId.toString(), true)
            dialog.onSelectCategory()
        }

        // The row's categories must be exactly ["Urgent"]. Then the dialog slot must be empty,
        // which shows that confirming closed it.
        withTimeout(10_000) { list.viewConversations.first { l -> l.single().categories.map { it.name } == listOf("Urgent") } }
        assertEquals(null, withContext(Dispatchers.Main) { list.dialogCategoryPicker.value.child })
    }

    @Test
    fun makingASenderImportantAsksFirstAndOffersItsAiSignatureOnlyWhereTheWorkspaceEnablesSignatureAi(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        mailbox.deliver("delta", t0, from = "Dan Lead <dan@localhost>")
        val (_, list) = synced(mailbox)
        val item = withTimeout(30_000) { list.viewConversations.first { it.size == 1 } }.single()
        val workspace = ServiceLocator.workspaceRepository as WorkspaceRepositoryImpl
        // The current provision is kept so the finally block can restore it for later tests.
        val provision = workspace.provision

        // Sets the provision, then starts ChangeToImportant in its own coroutine because the
        // action is still running while its question is open. It waits for a dialog with info,
        // answers Cancel and joins the action, so the next call starts with no question pending.
        suspend fun askWith(enableSignatureAi: Boolean): DialogInfo {
            workspace.updateProvision(WorkspaceProvision(enableSignatureAi = enableSignatureAi))
            val action = launch(Dispatchers.Main) {
                list.onSuspendContextMenuAction(EmailToolbarAction(EmailToolbarId.ChangeToImportant), item.id)
            }
            val shown = withTimeout(10_000) { list.dialogState.first { it.info != null } }
            shown.resultState.onResult(DialogUserAction.Cancel)
            withTimeout(10_000) { action.join() }
            return shown.info!!
        }
        try {
            // With signature AI enabled, the question carries an AddImportantSenderDialogView.
            // With it disabled, it carries no additional view.
            assertIs<AddImportantSenderDialogView>(askWith(enableSignatureAi = true).additionalView)
            assertNull(askWith(enableSignatureAi = false).additionalView)
        } finally {
            // Restored even when an assertion fails, because the workspace repository is shared by
            // every test.
            workspace.updateProvision(provision)
        }
        // Both questions were cancelled, so no classification may exist for the sender.
        assertNull(SenderClassifications.get(mailbox.account.id, "dan@localhost"), "a cancelled question classifies nobody")
    }

    @Test
    fun aMessageFoundInAnotherFolderByASearchOfAllFoldersMovesFromItsOwnFolderAndItsUndoTakesItBack(): Unit = runBlocking {
        val mailbox = MailServer.mailbox("Projects")
        // This message is appended to Projects directly rather than delivered, so it never enters
        // INBOX.
        val message = MimeMessage(Session.getInstance(Properties())).apply {
            setFrom("Eve Writer <eve@localhost>")
            setRecipients(jakarta.mail.Message.RecipientType.TO, mailbox.account.emailAddress)
            subject = "Quarry permit"
            sentDate = java.util.Date(t0)
            setText("The permit is signed.")
            saveChanges()
        }
        mailbox.folder("Projects").appendMessage(message, Flags(), java.util.Date(t0))
        mailbox.deliver("Team lunch", t0 + 60_000)
        val (pane, list) = synced(mailbox)
        // Only "Team lunch" is in INBOX. A list of one shows that the Projects message is not
        // listed before the search.
        withTimeout(30_000) { list.viewConversations.first { it.size == 1 } }
        val projects = pane.folders.value.first { it.accountId == mailbox.account.id && it.name == "Projects" && it.type != Folder.TYPE_INBOX }
        val inbox = pane.folders.value.first { it.accountId == mailbox.account.id && it.type == Folder.TYPE_INBOX }
        fun onServer(folder: String) = mailbox.folder(folder).messages.any { it.mimeMessage.subject == "Quarry permit" }

        // The keyword search is widened to all folders in the same main-dispatcher block.
        withContext(Dispatchers.Main) {
            pane.onSearchKeyword("quarry")
            list.searchFromAllFolder()
        }
        val found = withTimeout(30_000) { list.viewConversations.first { l -> l.map { it.subject } == listOf("Quarry permit") } }.single()
        withContext(Dispatchers.Main) {
            // The row is selected first because the Move action is then called with a null id.
            list.onConversationSelected(found)
            list.onSuspendContextMenuAction(EmailToolbarAction(EmailToolbarId.Move), null)
        }
        // Polls the move dialog slot every 50 ms until the folder picker is its child.
        val picker = withTimeout(10_000) {
            var child: so.rework.app.ui.screens.mail.folder.FolderPickerComponent? = null
            while (child == null) {
                child = withContext(Dispatchers.Main) { list.moveDialogComponent.dialog.value.child?.instance }
                if (child == null) delay(50)
            }
            child
        }
        // Picking INBOX moves the message out of Projects, the folder the search found it in.
        withContext(Dispatchers.Main) { picker.onFolderPicked(inbox) }
        until("the message is in the server's INBOX") { onServer("INBOX") }
        until("the message left Projects on the server") { !onServer("Projects") }

        // Undo moves it back to the folder it was found in, not to the search's "all folders".
        assertTrue(ServiceLocator.emailUndoManager.undoLast(), "the move can be taken back")
        // The local store is checked first, through the message's stored mailbox key, and then the
        // server in both folders.
        until("undo puts the message back in Projects") { ServiceLocator.messageRepository.getMessage(found.id.rawId)?.mailboxKey == projects.id }
        until("undo puts the message back in Projects on the server") { onServer("Projects") }
        until("undo takes the message out of the server's INBOX") { !onServer("INBOX") }
    }

    @Test
    fun reportingJunkOnAnAccountWithoutAJunkFolderBlocksTheSenderAndEndsLeavingTheMessageInPlace(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        // The sender address is unique per run of the test, so no block recorded earlier for the
        // same address can satisfy the ACL check.
        val sender = "spam-${System.nanoTime()}@localhost"
        mailbox.deliver("epsilon", t0, from = "Spam Sender <$sender>")
        val (_, list) = synced(mailbox)
        val item = withTimeout(30_000) { list.viewConversations.first { it.size == 1 } }.single()
        val accounts = ServiceLocator.accountRepository
        // A RendaVan mailbox account: the server keeps its blocked senders.
        accounts.saveAccount(mailbox.account.also { it.nfalValue = it.emailAddress })
        try {
            // This awaits the whole junk report before the lookup below asks for the sender's
            // entry.
            withContext(Dispatchers.Main) { list.onSuspendContextMenuAction(EmailToolbarAction(EmailToolbarId.ReportJunk), item.id) }
            // Looks up the access-control entry for the sender; its type must be the blocked list.
            val acl = FindAccessControlListEmailInteractor(ServiceLocator).executeSync(sender)
            assertEquals(RendaVanAclType.BLACKLIST, acl?.data?.type)
        } finally {
            // nfalValue goes back to null so other tests see the account as plain IMAP again.
            accounts.saveAccount(mailbox.account.also { it.nfalValue = null })
        }
        // The progress dialog must have reached Done even though there was no folder to move the
        // message to.
        assertEquals(ProgressDialogState.Done, list.progressDialog.value)
        assertTrue(mailbox.folder("INBOX").messages.any { it.mimeMessage.subject == "epsilon" }, "there is no Junk folder to move it to")
    }
}
