// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity.consts): the members this program calls.
package com.ninefolders.hd3.domain.entity.consts

object ExchangeCalendarContract {
    const val CAPABILITY_HTML_NOTE = 0x0001
    const val CAPABILITY_ATTACHMENT = 0x0002
    const val CAPABILITY_FREE_BUSY = 0x0004
    const val CAPABILITY_RESPONSE_REQUESTED = 0x0008
    const val CAPABILITY_CANCELED_EVENT_COMMENT = 0x0010
    const val CAPABILITY_MEETING_FORWARD_IN_EXCEPTION = 0x0020
    const val CAPABILITY_RESPONSE_IN_EXCEPTION = 0x0040
    const val CAPABILITY_GMAIL = 0x0100

    const val EXTRA_FLAG_WEBDAV = 0x0001

    private fun has(capabilities: Int, flag: Int): Boolean = (capabilities and flag) != 0

    fun isSupportHtmlNote(capabilities: Int, extraFlags: Int = 0): Boolean =
        has(capabilities, CAPABILITY_HTML_NOTE) || has(extraFlags, EXTRA_FLAG_WEBDAV)

    fun isSupportAttachment(capabilities: Int): Boolean = has(capabilities, CAPABILITY_ATTACHMENT)

    fun isSupportFreeBusy(capabilities: Int): Boolean = has(capabilities, CAPABILITY_FREE_BUSY)

    fun isSupportResponseRequested(capabilities: Int): Boolean = has(capabilities, CAPABILITY_RESPONSE_REQUESTED)

    fun isSupportCanceledEventComment(capabilities: Int): Boolean = has(capabilities, CAPABILITY_CANCELED_EVENT_COMMENT)

    fun isSupportMeetingForwardInException(capabilities: Int): Boolean = has(capabilities, CAPABILITY_MEETING_FORWARD_IN_EXCEPTION)

    fun isSupportResponseInException(capabilities: Int): Boolean = has(capabilities, CAPABILITY_RESPONSE_IN_EXCEPTION)

    fun isGmailCalendar(capabilities: Int): Boolean = has(capabilities, CAPABILITY_GMAIL)
}
