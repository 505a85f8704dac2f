// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.officenote): the members this program calls.
package com.ninefolders.hd3.domain.model.officenote

enum class OfficeNoteActionType {
    LogOut,
    AuthFailed,
}
