// Stand-in for the maker's core library (com.rework.foundation.model.schedulesend): mails waiting for a scheduled send.
package com.rework.foundation.model.schedulesend

import kotlinx.serialization.Serializable

@Serializable
enum class ScheduledEmailStatus { PENDING, SENT, FAILED, CANCELED }

@Serializable
data class ScheduledEmail(
    val id: String,
    val subject: String? = null,
    val from: String? = null,
    val to: List<String> = emptyList(),
    val scheduledAt: Long = 0L,
    val status: ScheduledEmailStatus = ScheduledEmailStatus.PENDING,
)
