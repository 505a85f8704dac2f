// Stand-in for the maker's core library (com.ninefolders.hd3.domain.oauth.NFALType): the sign-in kinds of the workspace server.
package com.ninefolders.hd3.domain.oauth

enum class NFALType(val value: Int) {
    Office365(1),
    Gmail(3),
    RendaVan(10),
    RendaVanPassZero(11);

    companion object {
        fun of(value: Int): NFALType? = entries.firstOrNull { it.value == value }
    }
}
