// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AttachmentDownloadManager): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.AttachmentEntity

interface AttachmentDownloadManager {
    fun initMonitor()
    suspend fun waitingDownloadAll(attachments: List<AttachmentEntity>): Boolean
    fun terminate()
    fun watchdogAlarm()
    fun attachmentChanged(attachmentId: Long, flags: Int)
}
