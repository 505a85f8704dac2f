/*
 * Covers reading and answering mail through real components over a GreenMail account. openedThread
 * delivers one message, syncs, selects it in the pane's list and waits for the pane's detail slot
 * to hold a thread view. The reading, attachment and reply tests act on that view's web component.
 * The signature test saves through the editor, makes the signature the default through the picker,
 * then builds a second database with fresh repositories to read the keys back. The vacation test
 * saves through one responder and reads through a new one, so the values come from storage, not
 * component state.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.domain.model.virtual.AccountParty
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.repository.AccountRepositoryImpl
import com.ninefolders.hd3.data.repository.SignatureRepositoryImpl
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import com.ninefolders.hd3.domain.platform.cypher.master.NineMasterKey
import com.teamdev.jxbrowser.frame.ThreadPage
import jakarta.mail.Flags
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.Vacation
import so.rework.app.ui.screens.base.component.DefaultEmbeddedEditorComponent
import so.rework.app.ui.screens.compose.component.editor.OkBodyBuilder
import so.rework.app.ui.screens.mail.detail.threads.DefaultThreadDetailComponent
import so.rework.app.ui.screens.mail.signature.DefaultSignatureComponent
import so.rework.app.ui.screens.mail.signature.DefaultSignaturePickerComponent
import so.rework.app.ui.screens.mail.vacation.DefaultVacationResponderComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg
import so.rework.app.ui.windows.PreviewAppRouter
import so.rework.app.ui.windows.SignatureWindowArg

/** Reading mail in the pane's thread view, replying, signatures and the vacation responder. */
class MailReadingTest {
    /**
     * Delegates everything to PreviewAppRouter except showCompose, which completes composed with
     * its argument so a test can await the compose request. A second call leaves the first value,
     * since complete does nothing on a completed deferred.
     */
    private class Router : AppRouter by PreviewAppRouter() {
        val composed = CompletableDeferred<ComposeWindowArg>()
        override fun showCompose(argument: ComposeWindowArg) {
            composed.complete(argument)
        }
    }

    /**
     * The lifecycle is moved to resumed before the context is handed out, so components built on
     * it start in the resumed state.
     */
    private fun context() = DefaultComponentContext(LifecycleRegistry().also { it.resume() })

    /** A message delivered to GreenMail (with [file] attached, if given), synced, and opened from the pane's list into its thread view. */
    private suspend fun openedThread(mailbox: MailServer.Mailbox, router: AppRouter, file: Pair<String, ByteArray>? = null): DefaultThreadDetailComponent {
        // The subject, sender and body are fixed because the tests below assert on exactly these
        // values.
        mailbox.deliver("Site visit", 1_700_000_000_000L, from = "Ann Sender <ann@localhost>", body = "Meet at the north gate at nine.", file = file)
        val pane = MailServer.pane(router)
        ServiceLocator.syncServiceManager.requestFirstSyncItems(mailbox.account, true)
        val list = MailServer.openFolder(pane, mailbox.account.id)
        val item = withTimeout(30_000) { list.viewConversations.first { it.size == 1 } }.single()
        withContext(Dispatchers.Main) { list.onConversationSelected(item) }
        // Polls the detail slot every 50 ms. A child of another type reads as null through as?, so
        // polling goes on until a thread view is there.
        return withTimeout(10_000) {
            var detail: DefaultThreadDetailComponent? = null
            while (detail == null) {
                detail = withContext(Dispatchers.Main) { pane.children.value.detailsChild?.instance as? DefaultThreadDetailComponent }
                if (detail == null) delay(50)
            }
            detail
        }
    }

    @Test
    fun aSyncedMessageOpensInTheThreadWithSenderSubjectAndBodyAndIsMarkedRead(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        val web = openedThread(mailbox, MailServer.appRouter).webComponent
        // Waits for a non-null state that has messages; single() fails if the thread holds more
        // than the one delivered.
        val message = withTimeout(10_000) { web.threadMessageState.first { it != null && it.messages.isNotEmpty() } }!!.messages.single()
        assertEquals("Site visit", message.subject)
        assertEquals("ann@localhost", message.fromAddr.email)
        // The thread page asks the component for each body (there is no page script in the browser stand-in, so the test asks).
        val body = withContext(Dispatchers.IO) { web.getBody(message.id, null) }.orEmpty()
        assertTrue("Meet at the north gate at nine." in body, body)
        // Opening the message has to set SEEN on the server copy; this polls every 100 ms for up
        // to 20 seconds.
        withTimeout(20_000) {
            while (mailbox.folder("INBOX").messages.single().flags.contains(Flags.Flag.SEEN).not()) delay(100)
        }
    }

    @Test
    fun theThreadPageListsTheMessagesAttachmentAndItsSaveWritesTheFileToTheDownloadFolder(): Unit = runBlocking {
        // A unique file name keeps this download from colliding with a file already in the
        // download folder.
        val name = "budget-${System.nanoTime()}.csv"
        val bytes = "item,amount\nrent,1200".toByteArray() // no last line break: GreenMail's IMAP drops a 7bit part's last one
        val detail = openedThread(MailServer.mailbox(), MailServer.appRouter, file = name to bytes)
        val frame = detail.webComponent.browser.mainFrame().get()
        // Waits for the main frame to show a ThreadPage and then uses that page.
        val page = withTimeout(10_000) { frame.content.first { it.page is ThreadPage }.page as ThreadPage }
        // Waits for a parts list that has files, flattens all parts' files and expects exactly
        // one.
        val file = withTimeout(30_000) { page.parts.first { parts -> parts.any { it.files.isNotEmpty() } } }.flatMap { it.files }.single()
        assertEquals(name, file.name)
        // The page's "Save" under the message: the program's download puts the file in the download folder.
        page.download(file)
        val saved = File(detail.getDownloadFolder(), name)
        // The download is written in the background, so the test waits until the file is at least
        // as long as the bytes before comparing contents.
        withTimeout(30_000) { while (saved.length() < bytes.size) delay(100) }
        assertContentEquals(bytes, saved.readBytes())
    }

    @Test
    fun replyingOpensComposeOnTheMessageWithItsBodyQuoted(): Unit = runBlocking {
        // The capturing Router is used here so the compose request can be awaited.
        val router = Router()
        val web = openedThread(MailServer.mailbox(), router).webComponent
        val message = withTimeout(10_000) { web.threadMessageState.first { it != null && it.messages.isNotEmpty() } }!!.messages.single()
        // The page's Reply is there once the thread is set on the page, which is when the web component knows its thread view.
        withTimeout(10_000) { while (web.threadComponent.get() == null) delay(50) }
        withContext(Dispatchers.Main) { web.reply(message.id) }
        val arg = withTimeout(10_000) { router.composed.await() }
        assertEquals(ComposeType.Reply, arg.composeType)
        // The compose argument has to point at the opened message, whose id is compared as a Long.
        assertEquals(message.id.toLong(), arg.messageId)
        val original = ServiceLocator.conversationRepository.getMessage(arg.messageId)!!
        // Builds the reply's quoted body from the stored original and checks that the original
        // text appears in it.
        val quoted = OkBodyBuilder(ServiceLocator).setQuotedBody(arg.composeType, original, true, null, false).toString()
        assertTrue("Meet at the north gate at nine." in quoted, quoted)
    }

    @Test
    fun aSavedSignatureBecomesTheAccountsDefaultAndIsReadBackAfterTheStoreIsReloaded(): Unit = runBlocking {
        val account = MailServer.mailbox().account
        // The unique display name lets single() find exactly the signature saved here among any
        // others in the store.
        val name = "Travel ${System.nanoTime()}"
        val editor = withContext(Dispatchers.Main) {
            DefaultSignatureComponent(context(), MailServer.appRouter, AppWindowClass.Signature, MailServer.engine, SignatureWindowArg(-1L, name, "<p>Best, Ann</p>"))
        }
        // onSave returns true when the signature was stored.
        assertTrue(editor.onSave())
        val saved = ServiceLocator.signatureRepository.getSignatureItems().single { it.displayName == name }

        val picker = withContext(Dispatchers.Main) { DefaultSignaturePickerComponent(context(), MailServer.appRouter, account.toUiMapper(), {}) }
        // The picker loads its list on its own, so this waits until the new signature is in it
        // before setting it as default.
        withTimeout(10_000) { picker.signatures.first { list -> list.any { it.id == saved.id } } }
        withContext(Dispatchers.Main) { picker.onSetAsDefault(saved, setNewMessage = true, setRepliesForwards = true) }
        // A reply falls back to the new-message signature: wait for the reply key itself, which is written last.
        withTimeout(10_000) {
            // Loops until every SignatureUsage entry resolves to the saved signature and the
            // stored account's reply key equals its id.
            while (SignatureUsage.entries.any { picker.getSignatureValues()[it]?.id != saved.id } ||
                ServiceLocator.accountRepository.getAccount(account.id)?.replySignatureKey != saved.id.toString()) delay(50)
        }

        // A second database over the same context and key means the reads below come from storage,
        // not from the shared repositories.
        val database = RendaVanDatabase.create(ServiceLocator.context, ServiceLocator.getNFMCypher() as NineMasterKey)
        val signatures = SignatureRepositoryImpl(database, ServiceLocator.resourceManager, ServiceLocator)
        // Building AccountRepositoryImpl can replace AccountParty.remover, so the current value is
        // kept and put back right after construction.
        val remover = AccountParty.remover
        val accounts = AccountRepositoryImpl(
            ServiceLocator.context, ServiceLocator.vendor, ServiceLocator.getNFMCypher(), signatures,
            ServiceLocator.categoryRepository, ServiceLocator.preferenceRepository, ServiceLocator.syncStateRepository,
            ServiceLocator.workspaceRepository, ServiceLocator.jobWorkerManager, ServiceLocator.securityPolicyManager,
            database, ServiceLocator,
        ).also { AccountParty.remover = remover }
        val reread = accounts.getAccount(account.id)!!
        // Both the new-message and the reply keys must hold the saved id after the reload, and the
        // signature must still resolve by id to its name.
        assertEquals(saved.id.toString(), reread.signatureKey)
        assertEquals(saved.id.toString(), reread.replySignatureKey)
        assertEquals(name, signatures.restoreSignatureWithId(saved.id)?.displayName)
    }

    @Test
    fun theVacationResponderKeepsItsSettingsOnAndOff(): Unit = runBlocking {
        val account = MailServer.mailbox().account.toUiMapper()
        // Builds a responder whose save callback completes done, applies change to its current
        // vacation, sets the end-date switch, and saves. The half-second pause comes before
        // reading responder.vacation, so the change is applied to what the responder holds by
        // then.
        suspend fun save(change: (Vacation) -> Vacation, withEnd: Boolean): Vacation {
            val done = CompletableDeferred<Vacation>()
            val responder = withContext(Dispatchers.Main) {
                val context = context()
                DefaultVacationResponderComponent(context, MailServer.appRouter, account, DefaultEmbeddedEditorComponent(context, MailServer.engine)) { done.complete(it) }
            }
            delay(500)
            withContext(Dispatchers.Main) {
                // The state update comes before the end-date switch and the save, all in one
                // main-dispatcher block, so onSave sees both.
                responder.updateState(change(responder.vacation.value))
                responder.onEndDateEnableChanged(withEnd)
                responder.onSave(withEnd)
            }
            return withTimeout(10_000) { done.await() }
        }
        suspend fun reopened(): Vacation {
            val responder = withContext(Dispatchers.Main) {
                val context = context()
                DefaultVacationResponderComponent(context, MailServer.appRouter, account, DefaultEmbeddedEditorComponent(context, MailServer.engine)) {}
            }
            // A non-null internal reply message is taken as the sign that the new responder has
            // loaded the stored settings.
            return withTimeout(10_000) { responder.vacation.first { it.internalReplyMessage != null } }
        }

        // The first save turns the responder on with an internal reply, a start time and an end
        // date.
        val on = save({ it.copy(oofState = 1, internalEnabled = 1, internalReplyMessage = "Away until Monday", startTime = 1_700_000_000_000L) }, withEnd = true)
        val kept = reopened()
        assertTrue(kept.isVacationEnable())
        assertEquals("Away until Monday", kept.internalReplyMessage)
        // End times are compared in whole seconds. For example, 1_700_000_000_123 and
        // 1_700_000_000_999 both divide to 1_700_000_000, so sub-second loss in storage still
        // passes.
        assertEquals(on.endTime / 1000, kept.endTime / 1000)
        assertTrue(kept.hasEndDate())

        // Turning it off without an end date must keep the reply text, which the last assertion
        // checks.
        save({ it.copy(oofState = 0) }, withEnd = false)
        val off = reopened()
        assertTrue(!off.isVacationEnable())
        assertTrue(!off.hasEndDate())
        assertEquals("Away until Monday", off.internalReplyMessage)
    }
}
