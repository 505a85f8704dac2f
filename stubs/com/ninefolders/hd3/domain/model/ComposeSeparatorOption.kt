// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class ComposeSeparatorOption(val value: Int) {
    Separator1Px(0),
    Separator2Px(1),
    SeparatorOutlook2016(2),
    SeparatorOutlook2010(3),
    SeparatorNone(4);

    companion object {
        fun of(value: Int): ComposeSeparatorOption = entries.firstOrNull { it.value == value } ?: SeparatorOutlook2016
    }
}
