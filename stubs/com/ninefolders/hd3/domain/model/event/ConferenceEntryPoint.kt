// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.event): the members this program calls.
package com.ninefolders.hd3.domain.model.event

import com.ninefolders.hd3.domain.model.OnlineMeetingType

data class ConferenceEntryPoint(
    val entryPointType: EntryPointType,
    val meetingType: OnlineMeetingType,
    val uri: String? = null,
    val meetingCode: String? = null,
    val password: String? = null,
    val label: String? = null,
)
