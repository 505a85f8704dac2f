// Stand-in for the maker's core library (com.ninefolders.hd3.domain.status.ui.ReplyHeader): reply header styles.
package com.ninefolders.hd3.domain.status.ui

enum class ReplyHeader(val value: Int) {
    Provider(0),
    Outlook(1),
    Gmail(2);

    companion object {
        fun of(value: Int): ReplyHeader = entries.firstOrNull { it.value == value } ?: Provider
    }
}
