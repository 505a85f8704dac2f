// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

sealed class MessageFilterOption {
    data object Unread : MessageFilterOption()
    data object Flagged : MessageFilterOption()
    data object HasAttachment : MessageFilterOption()

    /** Only mails received within [filter]. */
    data class DateRangeFilter(val filter: DateRange) : MessageFilterOption()

    data class DateRange(val startMs: Long, val endMs: Long) {
        fun toMillis(): Pair<Long, Long> = startMs to endMs
    }
}
