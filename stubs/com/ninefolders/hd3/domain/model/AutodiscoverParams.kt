// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import com.ninefolders.hd3.domain.oauth.NFALType

object AutodiscoverParams {
    const val NFAL_TYPE_UNKNOWN = 0
    const val NFAL_TYPE_EXCHANGE = 1
    const val NFAL_TYPE_IMAP = 2
    const val NFAL_TYPE_GMAIL = 3
    const val NFAL_TYPE_OFFICE365 = 4

    fun toNFALType(serverType: Int): NFALType? = when (serverType) {
        1 -> NFALType.Office365
        3, 4 -> NFALType.Gmail
        10 -> NFALType.RendaVan
        11 -> NFALType.RendaVanPassZero
        else -> null
    }
}
