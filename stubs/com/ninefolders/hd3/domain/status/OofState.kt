// Stand-in for the maker's core library (com.ninefolders.hd3.domain.status.OofState): out-of-office states.
package com.ninefolders.hd3.domain.status

enum class OofState(val value: Int) {
    DISABLED(0),
    GLOBAL(1),
    TIME_BASED(2);

    companion object {
        fun of(value: Int): OofState = entries.firstOrNull { it.value == value } ?: DISABLED
    }
}
