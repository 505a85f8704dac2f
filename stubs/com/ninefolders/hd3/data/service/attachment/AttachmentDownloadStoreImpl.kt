// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.attachment): the queue of attachments waiting for download.
package com.ninefolders.hd3.data.service.attachment

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.AttachmentDownloadStore
import java.util.concurrent.ConcurrentLinkedDeque

class AttachmentDownloadStoreImpl(
    private val context: Context,
    private val factory: DomainFactory,
) : AttachmentDownloadStore {
    private val queue = ConcurrentLinkedDeque<Long>()

    fun enqueue(attachmentId: Long, priority: Boolean = false) {
        if (attachmentId in queue) return
        if (priority) queue.addFirst(attachmentId) else queue.addLast(attachmentId)
    }

    fun next(): Long? = queue.pollFirst()

    fun remove(attachmentId: Long): Boolean = queue.remove(attachmentId)

    fun isQueued(attachmentId: Long): Boolean = attachmentId in queue

    fun size(): Int = queue.size
}
