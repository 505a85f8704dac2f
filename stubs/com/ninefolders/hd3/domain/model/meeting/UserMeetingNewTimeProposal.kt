// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.meeting): the members this program calls.
package com.ninefolders.hd3.domain.model.meeting

/** A new time proposed with a meeting response, in epoch milliseconds. */
data class UserMeetingNewTimeProposal(
    val startTime: Long,
    val endTime: Long,
)
