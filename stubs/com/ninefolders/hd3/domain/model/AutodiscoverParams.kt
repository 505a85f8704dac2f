// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

object AutodiscoverParams {
    const val NFAL_TYPE_UNKNOWN = 0
    const val NFAL_TYPE_EXCHANGE = 1
    const val NFAL_TYPE_IMAP = 2
    const val NFAL_TYPE_GMAIL = 3
    const val NFAL_TYPE_OFFICE365 = 4

    fun toNFALType(serverType: Int): Int = when (serverType) {
        0 -> NFAL_TYPE_EXCHANGE
        1, 2 -> NFAL_TYPE_IMAP
        3 -> NFAL_TYPE_GMAIL
        4 -> NFAL_TYPE_OFFICE365
        else -> NFAL_TYPE_UNKNOWN
    }
}
