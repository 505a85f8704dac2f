// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class ComposeType(val value: Int) {
    New(1),
    Reply(2),
    ReplyAll(3),
    Forward(4),
    EditDraft(0);

    companion object {
        fun of(value: Int): ComposeType = entries.firstOrNull { it.value == value } ?: New
    }
}
