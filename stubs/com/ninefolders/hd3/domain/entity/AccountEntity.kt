// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.model.ValidateResult

open class AccountEntity(
    var id: Long = -1L,
    var ownerAccountKey: Long = 0L,
    var emailAddress: String = "",
    var displayName: String = "",
    var senderName: String? = null,
    var serverType: String? = null,
    var protocolType: Int = AccountProtocolType.EAS,
    var protocolVersion: String? = null,
    var flags: Int = 0,
    var syncInterval: Int = SYNC_INTERVAL_PUSH,
    var syncLookback: Int = 3,
    var calendarSyncLookback: Int = 0,
    var syncKey: String? = null,
    var policyKey: String? = null,
    var capabilities: Long = 0L,
    var photoKey: String? = null,
    var nfalValue: String? = null,
    var accountManagerType: String? = ACCOUNT_MANAGER_TYPE,
    var hostAuthKeyRecv: Long = -1L,
    var hostAuthKeySend: Long = -1L,
    var hostAuthRecv: HostAuthEntity? = null,
    var hostAuthSend: HostAuthEntity? = null,
    var policy: PolicyEntity? = null,
) {
    var extraFlags: Int = 0
    var accountColor: Int = 0
    var defaultSendMailAsId: Long = -1L

    val calendarInterval: Int get() = calendarSyncLookback
    var signatureKey: String? = null
    var replySignatureKey: String? = null

    /** The device id the account's Exchange server knows this device by. */
    val deviceId: String? get() = hostAuthRecv?.tempDeviceId

    @get:JvmName("isSavedProperty")
    val isSaved: Boolean get() = id > 0

    fun isSaved(): Boolean = isSaved

    @get:JvmName("isExchangeProtocolTypeProperty")
    val isExchangeProtocolType: Boolean get() = protocolType == AccountProtocolType.EAS || protocolType == AccountProtocolType.EWS

    fun isExchangeProtocolType(): Boolean = isExchangeProtocolType

    @get:JvmName("isEWSProtocolTypeProperty")
    val isEWSProtocolType: Boolean get() = protocolType == AccountProtocolType.EWS

    fun isEWSProtocolType(): Boolean = isEWSProtocolType

    @get:JvmName("isGmailProtocolTypeProperty")
    val isGmailProtocolType: Boolean get() = protocolType == AccountProtocolType.GMAIL

    fun isGmailProtocolType(): Boolean = isGmailProtocolType

    @get:JvmName("isPersonalProtocolTypeProperty")
    val isPersonalProtocolType: Boolean get() = protocolType == AccountProtocolType.IMAP || protocolType == AccountProtocolType.GMAIL

    fun isPersonalProtocolType(): Boolean = isPersonalProtocolType

    val isImap: Boolean get() = protocolType == AccountProtocolType.IMAP

    val isGmail: Boolean get() = isGmailProtocolType || serverType.equals("Gmail", ignoreCase = true)

    @get:JvmName("isRendaVanServerProperty")
    val isRendaVanServer: Boolean get() = serverType.equals(SERVER_TYPE_RENDAVAN, ignoreCase = true)

    fun isRendaVanServer(): Boolean = isRendaVanServer

    @get:JvmName("isComplianceProperty")
    val isCompliance: Boolean get() = (flags and FLAG_COMPLIANCE) != 0

    fun isCompliance(): Boolean = isCompliance

    @get:JvmName("isServerMigrationProperty")
    val isServerMigration: Boolean get() = (flags and FLAG_SERVER_MIGRATION) != 0

    fun isServerMigration(): Boolean = isServerMigration

    @get:JvmName("isTestBedDomainProperty")
    val isTestBedDomain: Boolean
        get() = TEST_BED_DOMAINS.any { emailAddress.endsWith("@$it", ignoreCase = true) }

    fun isTestBedDomain(): Boolean = isTestBedDomain

    @get:JvmName("isInCompleteProperty")
    val isInComplete: Boolean get() = (flags and FLAG_INCOMPLETE) != 0

    fun isInComplete(): Boolean = isInComplete

    @get:JvmName("isSupportCalDAVProperty")
    val isSupportCalDAV: Boolean get() = isImap && (flags and FLAG_SUPPORT_CALDAV) != 0

    fun isSupportCalDAV(): Boolean = isSupportCalDAV

    @get:JvmName("isSupportCardDAVProperty")
    val isSupportCardDAV: Boolean get() = isImap && (flags and FLAG_SUPPORT_CARDDAV) != 0

    fun isSupportCardDAV(): Boolean = isSupportCardDAV

    @get:JvmName("isSupportEmailSyncProperty")
    val isSupportEmailSync: Boolean get() = true

    fun isSupportEmailSync(): Boolean = isSupportEmailSync

    @get:JvmName("isSupportCalendarProperty")
    val isSupportCalendar: Boolean get() = isExchangeProtocolType || isGmailProtocolType || isSupportCalDAV

    fun isSupportCalendar(): Boolean = isSupportCalendar

    @get:JvmName("isSupportContactsProperty")
    val isSupportContacts: Boolean get() = isExchangeProtocolType || isGmailProtocolType || isSupportCardDAV

    fun isSupportContacts(): Boolean = isSupportContacts

    @get:JvmName("isSupportTasksProperty")
    val isSupportTasks: Boolean get() = protocolType == AccountProtocolType.EAS

    fun isSupportTasks(): Boolean = isSupportTasks

    @get:JvmName("isSupportNotesProperty")
    val isSupportNotes: Boolean get() = protocolType == AccountProtocolType.EAS

    fun isSupportNotes(): Boolean = isSupportNotes

    fun isOffice365Server(hostAuth: HostAuthEntity?): Boolean {
        val address = hostAuth?.address ?: return serverType.equals(SERVER_TYPE_OFFICE365, ignoreCase = true)
        return address.endsWith("office365.com", ignoreCase = true) || address.endsWith("outlook.office.com", ignoreCase = true) ||
            serverType.equals(SERVER_TYPE_OFFICE365, ignoreCase = true)
    }

    fun createSystemAccount(): android.accounts.Account = android.accounts.Account(emailAddress, ACCOUNT_MANAGER_TYPE)

    fun getSystemAccount(): android.accounts.Account = android.accounts.Account(emailAddress, accountManagerType ?: ACCOUNT_MANAGER_TYPE)

    fun setDefaultsForProtocol() {
        if (syncLookback <= 0) syncLookback = 3
        syncInterval = if (isExchangeProtocolType) SYNC_INTERVAL_PUSH else SYNC_INTERVAL_15_MINUTES
    }

    fun updateValidate(result: ValidateResult, updatePolicy: Boolean) {
        result.protocolVersion?.let { protocolVersion = it }
        if (updatePolicy) {
            policyKey = result.policyKey
            policy = result.policy
        }
        if (result.capabilities != 0L) capabilities = result.capabilities
        flags = flags and FLAG_INCOMPLETE.inv()
    }

    override fun toString(): String =
        "AccountEntity(id=$id, emailAddress=$emailAddress, serverType=$serverType, protocolType=$protocolType, flags=$flags)"

    companion object {
        const val ACCOUNT_MANAGER_TYPE = "com.ninefolders.hd3"
        const val SERVER_TYPE_RENDAVAN = "RendaVan"
        const val SERVER_TYPE_OFFICE365 = "Office365"
        const val SYNC_INTERVAL_PUSH = -2
        const val SYNC_INTERVAL_NEVER = -1
        const val SYNC_INTERVAL_15_MINUTES = 15

        const val FLAG_INCOMPLETE = 0x01
        const val FLAG_SUPPORT_CALDAV = 0x02
        const val FLAG_SUPPORT_CARDDAV = 0x04
        const val FLAG_COMPLIANCE = 0x100
        const val FLAG_SERVER_MIGRATION = 0x200

        val TEST_BED_DOMAINS = listOf("rework.so", "ninefolders.com", "rendavan.app")
    }
}
