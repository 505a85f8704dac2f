// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): finds a mail address's servers from its domain by the usual host names; nothing is asked of a server.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.AutoDetectManager
import com.ninefolders.hd3.domain.manager.AutoDetectResult
import com.ninefolders.hd3.domain.manager.DetectType

class AutoDetectManagerImpl private constructor(
    private val factory: DomainFactory,
    val type: DetectType,
) : AutoDetectManager {

    fun detect(emailAddress: String): AutoDetectResult? {
        val domain = emailAddress.substringAfter('@', "").trim().lowercase()
        if (domain.isEmpty() || !domain.contains('.')) return null
        return when (type) {
            DetectType.Imap -> AutoDetectResult(SERVER_IMAP, "imap.$domain", null, isUseAutoConfig = true)
            DetectType.Eas -> AutoDetectResult(SERVER_EAS, "https://mail.$domain/Microsoft-Server-ActiveSync", null)
            DetectType.Default -> when {
                domain == "gmail.com" || domain == "googlemail.com" -> AutoDetectResult(SERVER_GMAIL, null, "https://accounts.google.com")
                domain in MICROSOFT_DOMAINS -> AutoDetectResult(SERVER_OFFICE365, "https://outlook.office365.com", "https://login.microsoftonline.com")
                else -> AutoDetectResult(SERVER_IMAP, "imap.$domain", null, isUseAutoConfig = true)
            }
        }
    }

    companion object {
        const val SERVER_IMAP = 1
        const val SERVER_EAS = 2
        const val SERVER_GMAIL = 3
        const val SERVER_OFFICE365 = 7
        private val MICROSOFT_DOMAINS = setOf("outlook.com", "hotmail.com", "live.com", "msn.com", "office365.com")

        fun createDefault(factory: DomainFactory): AutoDetectManagerImpl = AutoDetectManagerImpl(factory, DetectType.Default)
        fun createImap(factory: DomainFactory): AutoDetectManagerImpl = AutoDetectManagerImpl(factory, DetectType.Imap)
        fun createEas(factory: DomainFactory): AutoDetectManagerImpl = AutoDetectManagerImpl(factory, DetectType.Eas)
    }
}
