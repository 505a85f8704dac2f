// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/**
 * A mail account as the screens use it.
 * The callers read several flags both as properties and as calls (`isGmail` and `isGmail()`), so both exist;
 * the properties get other JVM getter names so the two do not clash.
 */
data class Account(
    var id: Long = -1L,
    var emailAddress: String = "",
    var displayName: String? = null,
    var senderName: String? = null,
    var accountColor: Int = 0,
    var protocolType: Int = PROTOCOL_EAS,
    var serverType: String? = null,
    var syncInterval: Int = 15,
    var syncLookback: Int = 0,
    var flags: Int = 0,
    var capabilities: Int = 0,
    var policyKey: String? = null,
    var username: String? = null,
    var company: String? = null,
    var party: AccountParty = AccountParty.Owner,
    var signatureKey: String? = null,
    var replySignatureKey: String? = null,
    var aliasList: List<String> = emptyList(),
    var replyFroms: ReplyFromAccount? = null,
    var defaultSendMailAsId: Long = -1L,
) {
    val email: String get() = emailAddress

    /** The account's address and its aliases, lower-cased. */
    val emailWithAlias: List<String>
        get() = (listOf(emailAddress) + aliasList).filter { it.isNotBlank() }.map { it.lowercase() }.distinct()

    @JvmName("emailWithAliasList")
    fun getEmailWithAlias(): List<String> = emailWithAlias

    @get:JvmName("isCombinedProperty")
    val isCombined: Boolean get() = id == UNIFIED_ACCOUNT_ID
    fun isCombined(): Boolean = isCombined

    @get:JvmName("isGmailProperty")
    val isGmail: Boolean get() = protocolType == PROTOCOL_GMAIL
    fun isGmail(): Boolean = isGmail

    @get:JvmName("isGmailProtocolTypeProperty")
    val isGmailProtocolType: Boolean get() = protocolType == PROTOCOL_GMAIL
    fun isGmailProtocolType(): Boolean = isGmailProtocolType

    @get:JvmName("isImapProperty")
    val isImap: Boolean get() = protocolType == PROTOCOL_IMAP
    fun isImap(): Boolean = isImap

    val isEas: Boolean get() = protocolType == PROTOCOL_EAS

    /** Older mail can be fetched from the server on scroll (not for the combined view). */
    fun canLoadMore(): Boolean = !isCombined

    /** A folder syncs its whole window at once; IMAP and Gmail fetch older mail page by page. */
    val isCanFullSync: Boolean get() = !(isImap || isGmail)

    val isRendaVanServer: Boolean get() = serverType?.startsWith("RendaVan", ignoreCase = true) == true
    @JvmName("isRendaVanServerFn")
    fun isRendaVanServer(): Boolean = isRendaVanServer

    val isGoogleWorkspace: Boolean
        get() = isGmail && !emailAddress.endsWith("@gmail.com", ignoreCase = true) &&
            !emailAddress.endsWith("@googlemail.com", ignoreCase = true)

    @get:JvmName("isSupportCalDAVProperty")
    val isSupportCalDAV: Boolean get() = isImap || isGmail
    fun isSupportCalDAV(): Boolean = isSupportCalDAV

    @get:JvmName("isSupportCardDAVProperty")
    val isSupportCardDAV: Boolean get() = isImap || isGmail
    fun isSupportCardDAV(): Boolean = isSupportCardDAV

    val isCompliance: Boolean get() = (flags and FLAG_COMPLIANCE) != 0
    val isIRMSupported: Boolean get() = isEas && (capabilities and CAPABILITY_IRM) != 0
    val isSupportInlineSmartSend: Boolean get() = isEas && (capabilities and CAPABILITY_SMART_SEND) != 0

    @get:JvmName("isInCompleteProperty")
    val isInComplete: Boolean get() = (flags and FLAG_INCOMPLETE) != 0
    fun isInComplete(): Boolean = isInComplete

    fun isSupportPush(): Boolean = isEas
    fun hasAdvancedSettings(): Boolean = isEas
    fun hasMailboxes(): Boolean = !isCombined
    fun hasSendAsSettings(): Boolean = isGmail || isImap

    /** The account as the sync settings know it. */
    fun getSystemAccount(): android.accounts.Account = android.accounts.Account(emailAddress, accountTypeName())

    private fun accountTypeName(): String = when (protocolType) {
        PROTOCOL_IMAP -> "so.rework.app.imap"
        PROTOCOL_GMAIL -> "so.rework.app.gmail"
        else -> "so.rework.app.eas"
    }

    companion object {
        const val PROTOCOL_EAS = 0
        const val PROTOCOL_IMAP = 1
        const val PROTOCOL_GMAIL = 2
        const val PROTOCOL_EWS = 3

        const val FLAG_INCOMPLETE = 0x10
        const val FLAG_COMPLIANCE = 0x4000
        const val CAPABILITY_SMART_SEND = 0x400
        const val CAPABILITY_IRM = 0x1000

        /** Id of the combined ("all accounts") account. */
        const val UNIFIED_ACCOUNT_ID = 0x1000000000000000L

        val NULL: Account get() = Account()
        val Empty: Account get() = Account()
        val unifiedAccount: Account get() = Account(id = UNIFIED_ACCOUNT_ID, displayName = "All accounts")
    }
}
