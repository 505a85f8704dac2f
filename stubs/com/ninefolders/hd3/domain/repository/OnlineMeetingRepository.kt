// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.model.OnlineMeetingResult
import com.ninefolders.hd3.domain.model.OnlineMeetingType

interface OnlineMeetingRepository {
    /** Removes the online meeting of the deleted event [eventId]; true when one was kept for it. */
    fun confirmRemoveOnlineMeeting(eventId: Long, type: OnlineMeetingType, result: OnlineMeetingResult): Boolean
}
