// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.meeting): the members this program calls.
package com.ninefolders.hd3.domain.model.meeting

enum class UserMeetingResponse(val value: Int) {
    Accept(1),
    Tentative(2),
    Decline(3),
}
