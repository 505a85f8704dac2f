/*
 * Delivers messages carrying a file to a MailServer mailbox, requests the account's first sync and
 * waits until the attachment repository lists each synced message's files.
 * DefaultAttachmentActionComponent then downloads one attachment and saves another, and the tests
 * compare the stored bytes with the delivered ones. Finally a DefaultDocumentViewerComponent built
 * on the main dispatcher receives an attachment, and the test checks the URL it loads once the web
 * view reports it has loaded.
 */
package so.rework.app.ui.screens.attachments

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import java.io.File
import java.net.URLDecoder
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.docviewer.DefaultDocumentViewerComponent
import so.rework.app.ui.screens.mail.MailServer
import so.rework.app.ui.windows.DocumentViewerWindowArg

/** A synced mailbox's attachments: listed per message, saved to the download folder, opened in the document viewer. */
class AttachmentActionsTest {

    /** The attachments of a synced message, once the sync has stored them. */
    private suspend fun attachmentsOf(messageId: Long) = withTimeout(30_000) {
        // An empty list means the sync has not stored the attachments yet, so this polls every 100
        // ms for up to 30 s.
        var list = ServiceLocator.attachmentRepository.getAttachmentList(messageId)
        while (list.isEmpty()) { delay(100); list = ServiceLocator.attachmentRepository.getAttachmentList(messageId) }
        list
    }

    @Test
    fun theAttachmentsOfTwoSyncedMessagesAreListedAndOneIsSavedWithItsBytesIntact(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        // Each byte is its index times 7 cut to a byte, e.g. index 40 gives 280, stored as 24, so
        // any change or truncation in the saved copy fails the byte comparison.
        val plan = ByteArray(3000) { (it * 7).toByte() }
        mailbox.deliver("Plan a1", System.currentTimeMillis(), body = "see attached", file = "plan.bin" to plan)
        // A second message with a three-byte file checks that attachments are listed per message.
        mailbox.deliver("Budget a1", System.currentTimeMillis(), body = "see attached", file = "budget.bin" to byteArrayOf(1, 2, 3))
        ServiceLocator.syncServiceManager.requestFirstSyncItems(mailbox.account, true)
        val repository = ServiceLocator.attachmentRepository
        // syncedMessageId maps a delivered subject to the id of the synced message.
        val planId = mailbox.syncedMessageId("Plan a1")
        val budgetId = mailbox.syncedMessageId("Budget a1")
        assertEquals(listOf("plan.bin"), attachmentsOf(planId).map { it.fileName })
        assertEquals(listOf("budget.bin"), attachmentsOf(budgetId).map { it.fileName })

        val actions = DefaultAttachmentActionComponent(mailbox.account.id, MailServer.appRouter, ScreenType(windowClass = AppWindowClass.Main))
        // single() fails if the message has more than one attachment.
        val attachment = repository.getAttachmentList(planId).single().toAttachment(repository)
        // onAttachmentDownload gives a file that must lie under the download folder and hold
        // exactly the delivered bytes; !! fails on null.
        val saved = withTimeout(30_000) { actions.onAttachmentDownload(attachment) }!!
        assertTrue(saved.path.startsWith(actions.getDownloadFolder()))
        assertContentEquals(plan, saved.readBytes())
    }

    @Test
    fun saveAsHandsThePickerTheDownloadedContentOfTheAttachment(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        val report = ByteArray(1500) { (it * 3).toByte() }
        mailbox.deliver("Report a3", System.currentTimeMillis(), body = "see attached", file = "report.bin" to report)
        ServiceLocator.syncServiceManager.requestFirstSyncItems(mailbox.account, true)
        val repository = ServiceLocator.attachmentRepository
        val attachment = attachmentsOf(mailbox.syncedMessageId("Report a3")).single().toAttachment(repository)

        // The attachments view reads these bytes and hands them to the save-as picker, which writes the chosen file.
        val actions = DefaultAttachmentActionComponent(mailbox.account.id, MailServer.appRouter, ScreenType(windowClass = AppWindowClass.Main))
        // Save-as returns content whose path holds the downloaded bytes; the test reads that file
        // directly.
        val content = withTimeout(30_000) { actions.onAttachmentSaveAs(attachment) }!!
        assertContentEquals(report, File(content.path!!).readBytes())
    }

    @Test
    fun theDocumentViewerOpensTheAttachmentItIsGiven(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        mailbox.deliver("Doc a2", System.currentTimeMillis(), body = "see attached", file = "notes.pdf" to byteArrayOf(9, 9))
        ServiceLocator.syncServiceManager.requestFirstSyncItems(mailbox.account, true)
        val repository = ServiceLocator.attachmentRepository
        val attachment = attachmentsOf(mailbox.syncedMessageId("Doc a2")).single().toAttachment(repository)

        val viewer = withContext(Dispatchers.Main) {
            // The lifecycle is already resumed when the viewer component receives it.
            DefaultDocumentViewerComponent(DefaultComponentContext(LifecycleRegistry().also { it.resume() }), MailServer.appRouter,
                MailServer.engine, DocumentViewerWindowArg(attachment), AppWindowClass.DocumentViewer)
        }
        // The browser URL is read only after webViewLoaded turns true.
        withTimeout(10_000) { viewer.webViewLoaded.first { it } }
        // The URL is decoded as UTF-8 so its query can be compared as plain text.
        val url = URLDecoder.decode(viewer.browser!!.mainFrame().get().content.value.url, "UTF-8")
        assertEquals("resources://cross-viewer/index.html?filePath=/attachment/${attachment.id}/notes.pdf", url)
    }
}
