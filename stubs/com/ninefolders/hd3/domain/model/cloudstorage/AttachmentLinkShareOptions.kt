// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.Serializable

@Serializable
data class AttachmentLinkShareOptions(
    var permission: ShareOptionPermission = ShareOptionPermission.PreviewAndDownload,
    var expireDate: String? = null,
    var expireDateDuration: Int = 0,
    var visitLimit: Int = 0,
    var password: String? = null,
) {
    val viewingExpireDate: String?
        get() = expireDate?.takeIf { it.isNotEmpty() }

    companion object {
        private val CLOUD_DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        fun getCloudExpireDate(millis: Long): String =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC).format(CLOUD_DATE_FORMAT)
    }
}
