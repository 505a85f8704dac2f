// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.event): the members this program calls.
package com.ninefolders.hd3.domain.model.event

/** Indexed by the stored online-meeting flags code (entries[code]). */
enum class ConferenceFlags {
    NotSet,
    UseConference,
    UseLink,
}
