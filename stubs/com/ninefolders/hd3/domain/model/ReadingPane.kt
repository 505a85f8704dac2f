// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class ReadingPane(val value: Int) {
    NoSplit(0),
    Right(1),
    Bottom(2);

    companion object {
        fun of(value: Int): ReadingPane = entries.firstOrNull { it.value == value } ?: Right
    }
}
