// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class PriorityFocusInbox(val value: Int) {
    None(0),
    PriorityInboxImportant(1),
    PriorityInboxOther(2);

    companion object {
        fun of(value: Int): PriorityFocusInbox = entries.firstOrNull { it.value == value } ?: None
    }
}
