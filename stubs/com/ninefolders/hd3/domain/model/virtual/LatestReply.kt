// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.rework.foundation.model.ai.AiSummary

/** The user's latest reply or forward in a thread. */
data class LatestReply(
    val snippet: String?,
    val summary: AiSummary?,
    val status: ReplyStatus,
)
