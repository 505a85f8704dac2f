/*
 * Manages one background AttachmentDownloadThread held in an AtomicReference. initMonitor starts
 * it. The `thread` getter recreates it when it is missing or has died, and terminate clears and
 * destroys it. Change notifications reload the attachment, apply the new flags and pass it to the
 * thread. waitingDownloadAll polls the repository until every attachment has a content URI. The
 * queue queries and watchdog return defaults or do nothing while no thread is held.
 */
package so.rework.app.data.manager

import com.ninefolders.hd3.data.service.attachment.AttachmentDownloadThread
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AttachmentEntity
import com.ninefolders.hd3.domain.manager.AttachmentDownloadManager
import com.ninefolders.hd3.domain.repository.AttachmentRepository

import kotlinx.coroutines.delay

import java.util.concurrent.atomic.AtomicReference

class AttachmentDownloadManagerImpl(private val domainFactory: DomainFactory) :
    AttachmentDownloadManager {
    private val attachmentRepository: AttachmentRepository = domainFactory.attachmentRepository
    private val _downloadThread = AtomicReference<AttachmentDownloadThread>()
    /**
     * A dead thread is first terminated, which clears the reference, so that startDownloadThread's
     * compareAndSet from null can install the replacement.
     */
    private val thread: AttachmentDownloadThread
        get() {
            var downloadThread = _downloadThread.get()
            if (downloadThread == null) {
                startDownloadThread()
                downloadThread = _downloadThread.get()!!
            }
            if (!downloadThread.isAlive) {
                terminate()
                startDownloadThread()
                downloadThread = _downloadThread.get()!!
            }
            return downloadThread
        }

    override fun initMonitor() {
        startDownloadThread()
    }

    override suspend fun waitingDownloadAll(attachments: List<AttachmentEntity>): Boolean {
        var isAllDownloaded = false
        // Checks at most 100 times, one second apart, so it gives up with false after about 100
        // seconds.
        for (i in 0..99) {
            if (isAllDownloaded(attachments)) {
                isAllDownloaded = true
                break
            }
            delay(1000)
        }
        return isAllDownloaded
    }

    private fun isAllDownloaded(attachments: List<AttachmentEntity>): Boolean {
        // An attachment missing from the repository is dropped and doesn't block completion. An
        // empty list counts as fully downloaded.
        val newAttachments = attachments.mapNotNull {
            attachmentRepository.getAttachment(it.id)
        }
        return newAttachments.none {
            it.contentUri.isNullOrEmpty()
        }
    }

    override fun terminate() {
        val downloadThread = _downloadThread.get()
        // Only the caller that clears this exact instance destroys it. Concurrent terminate calls
        // therefore destroy it at most once.
        if (_downloadThread.compareAndSet(downloadThread, null)) {
            downloadThread?.destroyThread()
        }
    }

    fun getQueueSize(): Int {
        return _downloadThread.get()?.size ?: 0
    }

    fun isAttachmentQueued(attachmentId: Long): Boolean {
        return _downloadThread.get()?.isQueued(attachmentId) ?: false
    }

    fun cancelQueuedAttachment(attachmentId: Long): Boolean {
        return _downloadThread.get()?.dequeue(attachmentId) ?: false
    }

    override fun watchdogAlarm() {
        _downloadThread.get()?.onWatchdogAlarm()
    }

    override fun attachmentChanged(attachmentId: Long, flags: Int) {
        // Non-positive ids are ignored without touching the repository or thread.
        if (attachmentId <= 0L) {
            return
        }
        val attachment = attachmentRepository.getAttachment(attachmentId) ?: return
        // The flags are set on the freshly loaded entity. Failures from starting the thread or
        // from onChange are printed and swallowed.
        try {
            attachment.flags = flags
            thread.onChange(attachment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun autoDownloadRequested(enable: Boolean) {
        thread.onAutoDownloadRequested(enable)
    }

    fun hasPendingAttachments(): Boolean {
        val flags = 6
        val attachments = attachmentRepository.findAttachmentListByFlags(flags)
        return attachments.isNotEmpty()
    }

    private fun startDownloadThread() {
        val st = AttachmentDownloadThread(domainFactory)
        st.name = "AttachmentDownloadThread"
        st.isDaemon = true

        // If another caller installed a thread first, this instance is discarded unstarted. The
        // daemon flag keeps it from holding the process open.
        if (_downloadThread.compareAndSet(null, st)) {
            _downloadThread.get()?.start()
        }
    }
}
