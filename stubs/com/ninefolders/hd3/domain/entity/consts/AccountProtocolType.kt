// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity.consts): the members this program calls.
package com.ninefolders.hd3.domain.entity.consts

object AccountProtocolType {
    const val EAS = 0
    const val IMAP = 1
    const val EWS = 2
    const val GMAIL = 3

    fun getProtocolType(protocol: String?): Int = when (protocol?.lowercase()) {
        "eas" -> EAS
        "imap", "pop3", "pop" -> IMAP
        "ews" -> EWS
        "gmail" -> GMAIL
        else -> EAS
    }

    fun getProtocolString(protocolType: Int): String = when (protocolType) {
        IMAP -> "imap"
        EWS -> "ews"
        GMAIL -> "gmail"
        else -> "eas"
    }
}
