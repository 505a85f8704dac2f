// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class ComposeBodyOption(val value: Int) {
    DoNotIncludeOriginalMessage(0),
    IncludeOriginalMessage(1),
    IncludeAndIndentOriginalMessage(2);

    companion object {
        fun of(value: Int): ComposeBodyOption = entries.firstOrNull { it.value == value } ?: IncludeOriginalMessage
    }
}
