// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.officenote): the members this program calls.
package com.ninefolders.hd3.domain.model.officenote

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable

@Serializable
data class OfficeNoteShareOptions(
    var expireDate: String? = null,
    var expireDateDuration: Int = 0,
) {
    val viewingExpireDate: String?
        get() = expireDate?.takeIf { it.isNotEmpty() }

    fun getExpirationDate(now: Long = System.currentTimeMillis()): String {
        val date = expireDate
        if (!date.isNullOrEmpty()) {
            return parseCloudExpireDate(date)?.toString() ?: "0"
        }
        if (expireDateDuration > 0) {
            return (now + TimeUnit.DAYS.toMillis(expireDateDuration.toLong())).toString()
        }
        return "0"
    }

    companion object {
        private val CLOUD_DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        fun getCloudExpireDate(millis: Long): String =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC).format(CLOUD_DATE_FORMAT)

        fun parseCloudExpireDate(date: String): Long? = try {
            LocalDateTime.parse(date, CLOUD_DATE_FORMAT).toInstant(ZoneOffset.UTC).toEpochMilli()
        } catch (e: DateTimeParseException) {
            null
        }
    }
}
