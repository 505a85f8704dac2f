// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class MessageType(val value: Int) {
    Normal(0),
    Gmail(1),
    Schedule(2);

    companion object {
        fun of(value: Int): MessageType = entries.firstOrNull { it.value == value } ?: Normal
    }
}
