// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.attachment): the queue of attachments waiting for their content.
package com.ninefolders.hd3.data.service.attachment

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AttachmentEntity
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/** Takes queued attachments one by one and hands each to the download store of the data layer. */
class AttachmentDownloadThread(private val domainFactory: DomainFactory) : Thread() {
    private val queue = LinkedBlockingDeque<AttachmentEntity>()
    @Volatile private var stopped = false
    @Volatile private var autoDownload = true

    val size: Int get() = queue.size

    fun isQueued(attachmentId: Long): Boolean = queue.any { it.id == attachmentId }

    fun dequeue(attachmentId: Long): Boolean = queue.removeIf { it.id == attachmentId }

    fun onChange(attachment: AttachmentEntity) {
        if (!isQueued(attachment.id) && attachment.contentUri.isNullOrEmpty()) queue.offer(attachment)
    }

    fun onAutoDownloadRequested(enable: Boolean) {
        autoDownload = enable
    }

    fun onWatchdogAlarm() {
        queue.removeIf { domainFactory.attachmentRepository.getAttachment(it.id)?.contentUri.isNullOrEmpty().not() }
    }

    fun destroyThread() {
        stopped = true
        interrupt()
    }

    override fun run() {
        while (!stopped) {
            val attachment = try { queue.poll(1, TimeUnit.SECONDS) } catch (e: InterruptedException) { null } ?: continue
            if (autoDownload) (domainFactory.attachmentDownloadStore as? AttachmentDownloadStoreImpl)?.enqueue(attachment.id)
        }
    }
}
