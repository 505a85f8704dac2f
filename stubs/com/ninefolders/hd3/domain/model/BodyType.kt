// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class BodyType(val value: Int) {
    Text(1),
    Html(2),
    Rtf(3),
    Mime(4);

    companion object {
        fun of(value: Int): BodyType = entries.firstOrNull { it.value == value } ?: Text
    }
}
