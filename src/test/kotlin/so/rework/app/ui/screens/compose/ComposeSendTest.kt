/*
 * Drives the compose window end to end. compose builds a DefaultComposeComponent the way the
 * window does, loads the editor page into its browser, and waits until the editor holds its first
 * body and signature; only then do tests fill fields and send, save or schedule. Results are
 * checked on both sides: messages the mail server received, matched by subject, and the Sent,
 * Drafts or Outbox mailboxes in MailStore. Each test takes a fresh mailbox from MailServer and
 * tags its subjects with its own code, so the subject filters never match another test's mail.
 * until polls a condition wherever no flow reports the state being waited for.
 */
package so.rework.app.ui.screens.compose

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.recipient_needed
import app.rendavan.desktop.desktop.generated.resources.schedule_send_error_desc
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import com.ninefolders.hd3.data.database.JsonPrefs
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.teamdev.jxbrowser.frame.ThreadPage
import jakarta.mail.Multipart
import jakarta.mail.Part
import jakarta.mail.internet.MimeMessage
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.screens.attachments.AttachmentSource
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.compose.component.editor.OkEditorComponent
import so.rework.app.ui.screens.mail.MailServer
import so.rework.app.ui.screens.mail.detail.threads.DefaultThreadDetailComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg
import so.rework.app.ui.windows.PreviewAppRouter

/** The compose window as ComposeWindow creates it, over an IMAP account whose outgoing server is GreenMail's SMTP. */
class ComposeSendTest {

    /**
     * type and messageId choose the window's mode: New with -1 for a blank message, or Reply or
     * EditDraft with the id of the message to answer or reopen.
     */
    private suspend fun compose(accountId: Long, type: ComposeType = ComposeType.New, messageId: Long = -1): DefaultComposeComponent {
        val arg = ComposeWindowArg(type, false, messageId, accountId)
        val component = withContext(Dispatchers.Main) {
            DefaultComposeComponent(
                componentContext = DefaultComponentContext(LifecycleRegistry().also { it.resume() }),
                appRouter = MailServer.appRouter,
                webViewEngine = MailServer.engine,
                arg = arg,
                windowClass = AppWindowClass.Compose,
                attachmentActionHandler = DefaultAttachmentActionComponent(accountId = accountId, appRouter = MailServer.appRouter, screenType = ScreenType(windowClass = AppWindowClass.Compose)),
            )
        }
        // What ComposeView does for the window: load the editor page into the editor's browser (its LoadFinished starts the editor).
        val editor = component.editorComponent as OkEditorComponent
        // localFile stays null until the editor page exists; its first non-null value is the page
        // to load.
        val page = withTimeout(10_000) { editor.localFile.filterNotNull().first() }
        withContext(Dispatchers.Main) { editor.browser.navigation().loadUrl(page) }
        // uiReady turns true once the editor has started. This wait is 20 s because it includes
        // loading the page.
        withTimeout(20_000) { component.uiReady.first { it } }
        // Tests act only once sendMailActionDelegate is set, which can happen after uiReady.
        until { component.sendMailActionDelegate != null }
        // The page has had its first body and signature once it holds both (it starts empty, and the two are set one after
        // the other): typing or reading before that could miss them.
        until { !editor.getNBody().isNullOrEmpty() && editor.hasSignature() == true }
        return component
    }

    /**
     * Checks every 100 ms. When the limit passes, withTimeout cancels the delay and fails the
     * test.
     */
    private suspend fun until(timeout: Long = 20_000, check: () -> Boolean) = withTimeout(timeout) { while (!check()) delay(100) }

    /**
     * Every message the server received with exactly this subject; a message to two recipients
     * shows up once per recipient.
     */
    private fun received(subject: String): List<MimeMessage> = MailServer.greenMail.receivedMessages.filter { it.subject == subject }

    /**
     * The messages in the account's Sent mailbox, or an empty list while that mailbox doesn't
     * exist yet.
     */
    private fun sent(accountId: Long) = MailStore.mailboxOfType(accountId, MailboxType.SENT)?.let { MailStore.messagesIn(it.id) }.orEmpty()

    /**
     * Enters the fields on the main dispatcher, as user input would arrive: the To text, the
     * subject, and the body HTML handed to the editor.
     */
    private suspend fun fill(component: DefaultComposeComponent, to: String, subject: String, body: String) = withContext(Dispatchers.Main) {
        component.typingTo(to)
        component.updateSubject(subject)
        component.editorComponent.controller.updateBody(body)
    }

    @Test
    fun aNewMessageToTwoRecipientsWithAnAttachmentReachesTheServerAndACopyLandsInSent(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        val component = compose(mailbox.account.id)
        // A temporary file with known content, to compare with the attachment the server receives.
        val file = Files.createTempFile("report", ".txt").also { Files.writeString(it, "quarterly numbers") }
        fill(component, "Bob <bob.c1@mail.test>, carol.c1@mail.test", "Numbers c1", "<p>See the numbers</p>")
        withContext(Dispatchers.Main) { component.attachOrGenerateLink(AttachmentSource.Paths(listOf(file))) }
        // Waits until the attachment is listed before the source file is deleted.
        withTimeout(10_000) { component.attachments.first { it.size == 1 } }
        // What is sent is the copy made when the file was attached.
        Files.delete(file)

        withContext(Dispatchers.Main) { component.sendMail() }
        // Two recipients mean two received copies; waiting for both avoids reading before the
        // second arrives.
        until { received("Numbers c1").size == 2 }
        val message = received("Numbers c1").first()
        // Both recipients come back as bare addresses; Bob's display name is not part of the
        // address compared.
        assertEquals(setOf("bob.c1@mail.test", "carol.c1@mail.test"), message.allRecipients.map { (it as jakarta.mail.internet.InternetAddress).address }.toSet())
        val parts = (message.content as Multipart).let { mp -> (0 until mp.count).map { mp.getBodyPart(it) } }
        // single fails unless exactly one part has an attachment disposition, compared ignoring
        // case.
        val file1 = parts.single { Part.ATTACHMENT.equals(it.disposition, true) }
        assertEquals(file.fileName.toString(), file1.fileName)
        assertEquals("quarterly numbers", String(file1.inputStream.readBytes()))
        // Parts with no disposition make up the body, and one of them must hold the typed text.
        assertTrue(parts.any { it.disposition == null && textOf(it).contains("See the numbers") })
        assertTrue(parts.filter { it.disposition == null }.none { textOf(it).contains("null") }, "a missing quote is written as \"null\"")
        // After the server side, checks the copy in Sent, then that the window closed itself.
        until { sent(mailbox.account.id).any { it.subject == "Numbers c1" } }
        withTimeout(10_000) { component.isOpen.first { !it } }
    }

    /**
     * Joins the text of every leaf part, recursing into nested multiparts; a leaf's text is its
     * content's toString.
     */
    private fun textOf(part: Part): String = when (val c = part.content) {
        is Multipart -> (0 until c.count).joinToString { textOf(c.getBodyPart(it)) }
        else -> c.toString()
    }

    /**
     * Returns the content of the first text/html leaf found depth first, or null when there is
     * none.
     */
    private fun htmlOf(part: Part): String? = when (val c = part.content) {
        is Multipart -> (0 until c.count).firstNotNullOfOrNull { htmlOf(c.getBodyPart(it)) }
        else -> c.toString().takeIf { part.isMimeType("text/html") }
    }

    /**
     * Counts occurrences, overlapping ones included, by sliding a window the length of text; for
     * example, "aaa".count("aa") is 2. text must not be empty, because windowed needs a positive
     * size.
     */
    private fun String.count(text: String) = windowed(text.length).count { it == text }

    @Test
    fun aReplyCarriesTheTypedTextTheSignatureAndTheQuotedOriginalWithItsHeaderOnce(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        // Puts the original in the account's server mailbox, with a fixed time and a named sender.
        mailbox.deliver("Budget c5", 1_700_000_000_000L, from = "Ann Sender <ann.c5@mail.test>", body = "Please see the attached budget.")
        // The sync brings the original into MailStore; its body can arrive later, hence the wait
        // for its text.
        ServiceLocator.syncServiceManager.requestFirstSyncItems(mailbox.account, true)
        val originalId = mailbox.syncedMessageId("Budget c5")
        until { MailStore.bodies[originalId]?.textContent.orEmpty().contains("attached budget") }
        val component = compose(mailbox.account.id, ComposeType.Reply, originalId)
        val signature = (component.editorComponent as OkEditorComponent).getSignature().orEmpty()
        // The signature must not be blank, because an empty string would make the count below
        // fail.
        assertTrue(signature.isNotBlank(), "the reply starts with the account's signature")
        withContext(Dispatchers.Main) { component.editorComponent.controller.updateBody("<div>Thanks, looks fine.</div>") }
        withContext(Dispatchers.Main) { component.sendMail() }
        until { received("Re: Budget c5").size == 1 }
        val html = htmlOf(received("Re: Budget c5").single())!!
        // The typed text, the quoted original and the signature must each appear exactly once in
        // the sent HTML; a count of 2 would mean content written twice.
        assertEquals(1, html.count("Thanks, looks fine."), html)
        assertEquals(1, html.count("Please see the attached budget."), html)
        assertEquals(1, html.count(signature), html)
        // The quoted header is formatted after it is read: it keeps the original's sender.
        assertEquals(1, html.count("ann.c5@mail.test"), html)
    }

    @Test
    fun aMessageWithoutRecipientsIsRefusedAndNothingIsSent(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        val component = compose(mailbox.account.id)
        fill(component, "", "Nobody c2", "<p>hello</p>")
        withContext(Dispatchers.Main) { component.sendMail() }
        // The first dialog value with a positive time is one that has actually been raised.
        val error = withTimeout(10_000) { component.sendMailDialog.first { it.time > 0 } }
        // The shown message must equal the recipient_needed resource string.
        assertEquals(getString(Res.string.recipient_needed), error.message.toRawStringValue())
        // Waits a second, so that a send going out anyway would already be on the server when it
        // is checked.
        delay(1_000)
        assertTrue(received("Nobody c2").isEmpty())
        // After the refusal, the window stays open.
        assertTrue(component.isOpen.value)
    }

    @Test
    fun aSavedDraftStaysInDraftsAndReopensWithItsFields(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        val component = compose(mailbox.account.id)
        val signature = (component.editorComponent as OkEditorComponent).getSignature().orEmpty()
        assertTrue(signature.isNotBlank(), "a new message starts with the account's signature")
        fill(component, "dora.c3@mail.test", "Draft c3", "<p>unfinished thought</p>")
        // Bcc is shown before it is typed into; the reopened draft must show it again.
        withContext(Dispatchers.Main) { component.showInputBcc(); component.typingBcc("ed.c3@mail.test") }
        // The save isn't awaited here; hasDraft is polled until the draft exists.
        component.saveDraft(false)
        until { component.hasDraft() }
        val draftId = component.draft()!!.id
        val drafts = MailStore.mailboxOfType(mailbox.account.id, MailboxType.DRAFTS)!!
        assertTrue(MailStore.messagesIn(drafts.id).any { it.id == draftId })
        assertTrue(received("Draft c3").isEmpty())

        // Reopens the saved draft by its id, in a new component.
        val reopened = compose(mailbox.account.id, ComposeType.EditDraft, draftId)
        assertEquals("Draft c3", reopened.subject)
        assertEquals(listOf("dora.c3@mail.test"), reopened.toChipTextFieldState.chips.map { it.address.address })
        assertEquals(listOf("ed.c3@mail.test"), reopened.bccChipTextFieldState.chips.map { it.address.address })
        assertTrue(reopened.isShowBcc.value)
        assertTrue(ServiceLocator.conversationRepository.getMessage(draftId)!!.bodyAsHtml.contains("unfinished thought"))
        // The draft keeps its signature in its body, and the reopened editor shows it once.
        assertEquals(1, (reopened.editorComponent as OkEditorComponent).getNBody().orEmpty().count(signature))
    }

    @Test
    fun theThreadPageShowsEditUnderASavedDraftAndItsEditReachesEditDraftWithIt(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        val component = compose(mailbox.account.id)
        fill(component, "bob.c5@mail.test", "Plan c5", "<p>Half done.</p>")
        component.saveDraft(false)
        until { component.hasDraft() }
        val edited = CompletableDeferred<Conversation>()
        // A router that passes everything to PreviewAppRouter except editDraft, which hands its
        // conversation to the test.
        val router = object : AppRouter by PreviewAppRouter() {
            override fun editDraft(conversation: Conversation, dirty: Boolean) { edited.complete(conversation) }
        }
        val pane = MailServer.pane(router)
        // Opens the account's Drafts folder in a mail pane that uses this router.
        val list = MailServer.openFolder(pane, mailbox.account.id, Folder.TYPE_DRAFTS)
        // Selects the single listed draft, waiting up to 30 s for the list to hold it.
        withContext(Dispatchers.Main) { list.onConversationSelected(withTimeout(30_000) { list.viewConversations.first { it.size == 1 } }.single()) }
        var detail: DefaultThreadDetailComponent? = null
        // Polls until the pane's detail child is a thread detail.
        until { detail = pane.children.value.detailsChild?.instance as? DefaultThreadDetailComponent; detail != null }
        // Waits until the detail's browser main frame shows a ThreadPage.
        val page = withTimeout(10_000) { detail!!.webComponent.browser.mainFrame().get().content.first { it.page is ThreadPage }.page as ThreadPage }
        // The page's "Edit" under the draft: the program's editDraft loads it and hands it to the router.
        val draftId = withTimeout(30_000) { page.parts.first { parts -> parts.any { it.draftId != null } } }.firstNotNullOf { it.draftId }
        page.editDraft(draftId)
        // The conversation handed to editDraft is the saved draft: its raw id equals the draft's
        // id.
        assertEquals(component.draft()!!.id, withTimeout(10_000) { edited.await() }.id.rawId)
    }

    @Test
    fun aListOpenOnDraftsShowsADraftSavedFromComposeAndDropsItOnceItIsSent(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        // The Drafts mailbox is made first, so the list opens on an existing folder.
        MailStore.getOrCreateMailbox(mailbox.account.id, MailboxType.DRAFTS, "Drafts")
        val list = MailServer.openFolder(MailServer.pane(), mailbox.account.id, Folder.TYPE_DRAFTS)
        val component = compose(mailbox.account.id)
        delay(1_500) // the list's own first load and sync are over before the save
        fill(component, "ivy.c6@mail.test", "Second c6", "<p>Not ready yet.</p>")
        component.saveDraft(false)
        // The open list must pick up the saved draft without being reopened.
        withTimeout(10_000) { list.viewConversations.first { views -> views.any { it.subject == "Second c6" } } }
        withContext(Dispatchers.Main) { component.sendMail() }
        // Once the draft is sent, it must leave the Drafts list.
        withTimeout(10_000) { list.viewConversations.first { views -> views.none { it.subject == "Second c6" } } }
        until { sent(mailbox.account.id).any { it.subject == "Second c6" } }
    }

    @Test
    fun withSendConfirmationOnAMessageAnsweredYesIsSent(): Unit = runBlocking {
        // No screen sets this preference: it is put in the preference repository's own settings, and taken off after.
        val prefs = PreferenceRepositoryImpl::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .get(ServiceLocator.preferenceRepository) as JsonPrefs
        // The flag is removed in finally, so later tests send without being asked.
        prefs.put("show_send_confirmation", true)
        try {
            val mailbox = MailServer.mailbox()
            val component = compose(mailbox.account.id)
            fill(component, "gus.c7@mail.test", "Confirmed c7", "<p>sure to send</p>")
            withContext(Dispatchers.Main) { component.sendMail() }
            // The first dialog state that carries info is the confirmation question.
            val question = withTimeout(10_000) { component.userActionDialogComponent.dialogState.first { it.info != null } }
            // Answering Ok lets the send go ahead.
            question.resultState.onResult(DialogUserAction.Ok)
            until { received("Confirmed c7").size == 1 }
            until { sent(mailbox.account.id).any { it.subject == "Confirmed c7" } }
        } finally {
            prefs.remove("show_send_confirmation")
        }
    }

    @Test
    fun aScheduledSendIsHeldUntilItsTimeAndAPastTimeIsRefused(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        val component = compose(mailbox.account.id)
        fill(component, "fay.c4@mail.test", "Later c4", "<p>on time</p>")
        // A time one minute in the past must be refused with the schedule error.
        component.performScheduleSend(System.currentTimeMillis() - 60_000)
        val error = withTimeout(10_000) { component.sendMailDialog.first { it.time > 0 } }
        assertEquals(getString(Res.string.schedule_send_error_desc), error.message.toRawStringValue())

        // Four seconds ahead: long enough to see the message held, and well inside the 30-second
        // wait below.
        val at = System.currentTimeMillis() + 4_000
        component.performScheduleSend(at)
        // A scheduled message waits in the Outbox until its time comes.
        until { MailStore.mailboxOfType(mailbox.account.id, MailboxType.OUTBOX)?.let { box -> MailStore.messagesIn(box.id).any { it.subject == "Later c4" } } == true }
        // A further 1.5 s passes, and the message still must not have reached the server or Sent.
        delay(1_500)
        assertTrue(received("Later c4").isEmpty(), "sent before its time")
        assertTrue(sent(mailbox.account.id).none { it.subject == "Later c4" })

        // It goes out at its time by itself, with no sync asked for.
        until(30_000) { received("Later c4").size == 1 }
        // The body typed before scheduling is the one delivered.
        assertTrue(textOf(received("Later c4").single()).contains("on time"), "the typed body is sent")
        until { sent(mailbox.account.id).any { it.subject == "Later c4" } }
    }
}
