/*
 * Backs a contact's file tab by exposing a read-only attachment list and a loading flag, and by
 * handling clicks that open or save attachments or open the source email. The init block collects
 * the contact flow with collectLatest, so a newer contact cancels any unfinished handling of the
 * previous one. Repositories and managers are taken from ServiceLocator when the component is
 * constructed. Each click handler launches its work into coroutineScope on Dispatchers.IO and
 * returns at once.
 */
package so.rework.app.ui.screens.contacts.details.tabs.files

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saved
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.manager.AttachmentDownloadManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AttachmentUiData
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.status.ui.AttachmentSource
import java.awt.Desktop
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toPath
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.MailViewerWindowArg

class DefaultContactFileListComponent(
    componentContext: ComponentContext,
    override val account: Account,
    private val contact: StateFlow<Contact?>,
    private val appRouter: AppRouter
) : ContactFileListComponent, BaseComponent(componentContext) {

    /**
     * Internal rather than private, so other code in the module can write it; outside callers only
     * see the read-only viewData.
     */
    internal val _viewData = MutableStateFlow<List<AttachmentUiData>>(emptyList())
    override val viewData = _viewData.asStateFlow()

    /**
     * Starts true, so the tab reports loading until something sets it false; onDownloadAttachment
     * also raises and lowers it around a copy.
     */
    internal val _isLoading = MutableStateFlow(true)
    override val isLoading = _isLoading.asStateFlow()

    internal val conversationRepository: ConversationRepository = ServiceLocator.conversationRepository
    internal val attachmentRepository: AttachmentRepository = ServiceLocator.attachmentRepository
    internal val downloader: AttachmentDownloadManager = ServiceLocator.attachmentDownloadManager
    private val fileManager: FileManager = ServiceLocator.fileManager
    internal val attachmentRepo: AttachmentRepository = ServiceLocator.attachmentRepository
    /**
     * Runs the loading closure for the given contact on Dispatchers.IO and suspends until it
     * completes.
     */
    internal suspend fun loadContactFileList(contact: Contact) {
        withContext(Dispatchers.IO, DefaultContactFileListComponentLoadContactFileListClosure2(contact, this))
    }

    init {
        coroutineScope.launch {
            // Reload the file list whenever the contact changes
            contact.collectLatest(DefaultContactFileListComponentClosure1x1x1(this@DefaultContactFileListComponent))
        }
    }

    override fun onItemClick(attachment: AttachmentUiData) {
        onAttachmentOpen(attachment)
    }

    private fun onAttachmentOpen(attachment: AttachmentUiData) {
        coroutineScope.launch(Dispatchers.IO, block = DefaultContactFileListComponentOnAttachmentOpenClosure(attachment, this))
    }

    /**
     * When java.awt.Desktop is unavailable, for example on a headless system, this only prints a
     * console message. Otherwise it copies the attachment at path into the cache on IO, then
     * passes the cached File and the Desktop instance to a closure, also on IO.
     */
    internal suspend fun openFile(attachment: Attachment, path: Path) {
        if (!Desktop.isDesktopSupported()) {
            println("Desktop is not supported")
            return
        }

        val cachePath = withContext(Dispatchers.IO) {
            fileManager.copyToCache(attachment, path)
        }

        val desktop = Desktop.getDesktop()
        val file = cachePath.toFile()
        withContext(Dispatchers.IO, DefaultContactFileListComponentOpenFileClosure2(file, desktop))
    }

    /**
     * A download click takes the same path as an item click, through onAttachmentOpen.
     */
    override fun onDownLoadClick(attachment: AttachmentUiData) {
        onAttachmentOpen(attachment)
    }

    /**
     * Attachments whose source is User are skipped. For every other attachment, the download
     * manager is notified with its id and flags.
     */
    private fun downloadAttachment(attachment: Attachment) {
        if (attachment.attachmentSource == AttachmentSource.User) {
            return
        }
        downloader.attachmentChanged(attachment.id, attachment.flags)
    }

    /**
     * Looks up the stored attachment by id and stops if there is none. A null or empty content URI
     * sends it to downloadAttachment. Otherwise the file is copied to the download folder, with
     * the loading flag raised around the copy.
     */
    override fun onDownloadAttachment(attachmentData: AttachmentUiData) {
        coroutineScope.launch (Dispatchers.IO){
            val att = attachmentRepo.getAttachment(attachmentData.id) ?: return@launch
            val attachment = att.toAttachment(attachmentRepo)
            val uri = attachment.contentUri
            if (uri.isNullOrEmpty()) {
                downloadAttachment(attachment)
            } else {
                _isLoading.emit(true)
                uri.toPath()?.let {
                    fileManager.copyToDownloadFolder(
                        attachment,
                        it
                    )
                }
                _isLoading.emit(false)
                // The toast text fills the placeholder in the saved string with the human-readable
                // size from formatSize.
                val size = ServiceLocator.stringManager.formatSize(attachment.size)
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        String.format(getString(Res.string.saved), size),
                        ScreenType(AppPane.ContactsPane)
                    )
                )
            }
        }

    }

    /**
     * Resolves the conversation from the attachment's emailId and returns silently if none is
     * found. Otherwise it opens a mail viewer for this account with an empty child-conversation
     * list.
     */
    override fun onOpenEmail(attachment: AttachmentUiData) {
        coroutineScope.launch (Dispatchers.IO){
            val conversation = conversationRepository.getSingleConversation(attachment.emailId) ?: return@launch
            appRouter.showMailViewer(
                MailViewerWindowArg(
                    accountId = account.id,
                    conversation = conversation,
                    conversationChildren = emptyList()
                )
            )
        }
    }
}
