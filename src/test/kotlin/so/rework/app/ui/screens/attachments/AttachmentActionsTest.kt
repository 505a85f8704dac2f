package so.rework.app.ui.screens.attachments

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import jakarta.mail.Flags
import jakarta.mail.Message
import jakarta.mail.Session
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.net.URLDecoder
import java.util.Date
import java.util.Properties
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

    private fun MailServer.Mailbox.deliverWithFile(subject: String, fileName: String, bytes: ByteArray) {
        val message = MimeMessage(Session.getInstance(Properties()))
        message.setFrom("Ann Sender <ann@localhost>")
        message.setRecipients(Message.RecipientType.TO, account.emailAddress)
        message.subject = subject
        message.setContent(MimeMultipart(
            MimeBodyPart().apply { setText("see attached") },
            MimeBodyPart().apply { setContent(bytes, "application/octet-stream"); this.fileName = fileName; disposition = MimeBodyPart.ATTACHMENT },
        ))
        message.saveChanges()
        folder("INBOX").appendMessage(message, Flags(), Date())
    }

    private suspend fun syncedMessageId(mailbox: MailServer.Mailbox, subject: String): Long = withTimeout(30_000) {
        fun find() = MailStore.messages.values.firstOrNull { it.accountKey == mailbox.account.id && it.subject == subject }
        while (find() == null) delay(100)
        find()!!.id
    }

    /** The attachments of a synced message, once the sync has stored them. */
    private suspend fun attachmentsOf(messageId: Long) = withTimeout(30_000) {
        var list = ServiceLocator.attachmentRepository.getAttachmentList(messageId)
        while (list.isEmpty()) { delay(100); list = ServiceLocator.attachmentRepository.getAttachmentList(messageId) }
        list
    }

    @Test
    fun theAttachmentsOfTwoSyncedMessagesAreListedAndOneIsSavedWithItsBytesIntact(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        val plan = ByteArray(3000) { (it * 7).toByte() }
        mailbox.deliverWithFile("Plan a1", "plan.bin", plan)
        mailbox.deliverWithFile("Budget a1", "budget.bin", byteArrayOf(1, 2, 3))
        ServiceLocator.syncServiceManager.requestFirstSyncItems(mailbox.account, true)
        val repository = ServiceLocator.attachmentRepository
        val planId = syncedMessageId(mailbox, "Plan a1")
        val budgetId = syncedMessageId(mailbox, "Budget a1")
        assertEquals(listOf("plan.bin"), attachmentsOf(planId).map { it.fileName })
        assertEquals(listOf("budget.bin"), attachmentsOf(budgetId).map { it.fileName })

        val actions = DefaultAttachmentActionComponent(mailbox.account.id, MailServer.appRouter, ScreenType(windowClass = AppWindowClass.Main))
        val attachment = repository.getAttachmentList(planId).single().toAttachment(repository)
        val saved = withTimeout(30_000) { actions.onAttachmentDownload(attachment) }!!
        assertTrue(saved.path.startsWith(actions.getDownloadFolder()))
        assertContentEquals(plan, saved.readBytes())
    }

    @Test
    fun saveAsHandsThePickerTheDownloadedContentOfTheAttachment(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        val report = ByteArray(1500) { (it * 3).toByte() }
        mailbox.deliverWithFile("Report a3", "report.bin", report)
        ServiceLocator.syncServiceManager.requestFirstSyncItems(mailbox.account, true)
        val repository = ServiceLocator.attachmentRepository
        val attachment = attachmentsOf(syncedMessageId(mailbox, "Report a3")).single().toAttachment(repository)

        // The attachments view reads these bytes and hands them to the save-as picker, which writes the chosen file.
        val actions = DefaultAttachmentActionComponent(mailbox.account.id, MailServer.appRouter, ScreenType(windowClass = AppWindowClass.Main))
        val content = withTimeout(30_000) { actions.onAttachmentSaveAs(attachment) }!!
        assertContentEquals(report, File(content.path!!).readBytes())
    }

    @Test
    fun theDocumentViewerOpensTheAttachmentItIsGiven(): Unit = runBlocking {
        val mailbox = MailServer.mailbox()
        mailbox.deliverWithFile("Doc a2", "notes.pdf", byteArrayOf(9, 9))
        ServiceLocator.syncServiceManager.requestFirstSyncItems(mailbox.account, true)
        val repository = ServiceLocator.attachmentRepository
        val attachment = attachmentsOf(syncedMessageId(mailbox, "Doc a2")).single().toAttachment(repository)

        val viewer = withContext(Dispatchers.Main) {
            DefaultDocumentViewerComponent(DefaultComponentContext(LifecycleRegistry().also { it.resume() }), MailServer.appRouter,
                MailServer.engine, DocumentViewerWindowArg(attachment), AppWindowClass.DocumentViewer)
        }
        withTimeout(10_000) { viewer.webViewLoaded.first { it } }
        val url = URLDecoder.decode(viewer.browser!!.mainFrame().get().content.value.url, "UTF-8")
        assertEquals("resources://cross-viewer/index.html?filePath=/attachment/${attachment.id}/notes.pdf", url)
    }
}
