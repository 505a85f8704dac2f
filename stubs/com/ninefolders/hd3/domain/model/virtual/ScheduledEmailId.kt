// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** A scheduled (delayed-send) mail of an account. */
data class ScheduledEmailId(
    val accountId: Long,
    val id: Long,
)
