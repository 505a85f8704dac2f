// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.AccountRepositoryImpl): the mail accounts, saved as JSON in the data folder.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.HostAuthStore
import com.ninefolders.hd3.data.database.JsonPrefs
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.database.str
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.virtual.AccountParty
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.manager.JobWorkerManager
import com.ninefolders.hd3.domain.manager.SecurityPolicyManager
import com.ninefolders.hd3.domain.model.Emails
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.preference.AccountPreference
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.SignatureRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import com.ninefolders.nfm.NFMCypher
import com.ninefolders.nfm.NFMVendor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class AccountRepositoryImpl(
    private val context: Context,
    private val vendor: NFMVendor,
    private val cypher: NFMCypher,
    private val signatureRepository: SignatureRepository,
    private val categoryRepository: CategoryRepository,
    private val preferenceRepository: PreferenceRepository,
    private val syncStateRepository: SyncStateRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val jobWorkerManager: JobWorkerManager,
    private val securityPolicyManager: SecurityPolicyManager,
    private val database: RendaVanDatabase,
    private val factory: DomainFactory,
) : AccountRepository() {

    private val accounts = database.table<AccountEntity>(TABLE)
    private val hostAuthStore = HostAuthStore.of(database, cypher)
    private val sendMailAs = ConcurrentHashMap<Long, List<SendMailAs>>()
    private val extras = ConcurrentHashMap<Long, JSONObject>()
    private val json = Json { ignoreUnknownKeys = true }
    private val sendMailAsSerializer = ListSerializer(SendMailAs.serializer())
    private val accountPrefs = JsonPrefs(File(database.folder, PREFS_FILE))
    private val changes = MutableStateFlow(0L)

    val accountChanges: StateFlow<Long> get() = changes

    init {
        load()
        AccountParty.remover = { accountId -> deleteAccount(accountId) }
    }

    override val accountCount: Int get() = accounts.size
    override val isFirstAccount: Boolean get() = accounts.isEmpty()
    override val workspaceAccount: AccountEntity
        get() = getWorkspaceAccountOrNull() ?: throw IllegalStateException("no workspace account")

    override fun getAccount(accountId: Long): AccountEntity? = accounts[accountId]?.also { attachHostAuths(it) }

    override fun getAccount(emailAddress: String?): AccountEntity? {
        if (emailAddress.isNullOrBlank()) return null
        return accounts.values.firstOrNull { it.emailAddress.equals(emailAddress, ignoreCase = true) }?.also { attachHostAuths(it) }
    }

    override fun getAccountCache(accountId: Long): AccountEntity? = accounts[accountId]

    override fun getAccounts(): List<AccountEntity> = accounts.values.sortedBy { it.id }.onEach { attachHostAuths(it) }

    override fun getAccountIds(): List<Long> = accounts.keys.sorted()

    override fun getAccountEmail(accountId: Long): String? = accounts[accountId]?.emailAddress

    override fun getDefaultAccount(): AccountEntity? {
        val defaultId = preferenceRepository.getDefaultEmailAccountId()
        return getAccount(defaultId) ?: getAccounts().firstOrNull { !it.isInComplete }
    }

    override fun hasAccount(): Boolean = accounts.values.any { !it.isInComplete }

    override fun findNFALAccounts(): List<AccountEntity> = getAccounts().filter { !it.nfalValue.isNullOrEmpty() }

    override fun getWorkspaceAccountOrNull(): AccountEntity? {
        val nfal = findNFALAccounts()
        val workspaceUser = workspaceRepository.nfalToken?.userId
        return nfal.firstOrNull { workspaceUser != null && it.nfalValue == workspaceUser } ?: nfal.firstOrNull()
    }

    override fun createEmptyAccount(): AccountEntity = AccountEntity(flags = AccountEntity.FLAG_INCOMPLETE)

    override fun createAccountPreferences(emailAddress: String): AccountPreference = StoredAccountPreference(emailAddress.lowercase())

    override fun getOrCreateHostAuthRecv(account: AccountEntity): HostAuthEntity {
        account.hostAuthRecv?.let { return it }
        val hostAuth = hostAuthStore.get(account.hostAuthKeyRecv) ?: HostAuthEntity()
        account.hostAuthRecv = hostAuth
        return hostAuth
    }

    override fun getOrCreateHostAuthSend(account: AccountEntity): HostAuthEntity {
        account.hostAuthSend?.let { return it }
        val hostAuth = hostAuthStore.get(account.hostAuthKeySend) ?: HostAuthEntity()
        account.hostAuthSend = hostAuth
        return hostAuth
    }

    override fun getSendMailAs(accountId: Long): List<SendMailAs> = sendMailAs[accountId].orEmpty()

    override fun updateSendMailAs(accountId: Long, items: List<SendMailAs>) {
        sendMailAs[accountId] = items.toList()
        accounts[accountId]?.defaultSendMailAsId = items.firstOrNull()?.id ?: -1L
        persist()
    }

    override fun cleanupJunkAccounts() {
        val junk = accounts.values.filter { it.isInComplete }.map { it.id }
        if (junk.isEmpty()) return
        junk.forEach { removeInternal(it) }
        persist()
    }

    override fun updateDisplayName(accountId: Long, displayName: String) = update(accountId) { it.displayName = displayName }

    override fun updateSenderName(accountId: Long, senderName: String) = update(accountId) { it.senderName = senderName }

    override fun updateAccountColor(accountId: Long, color: Int) = update(accountId) { it.accountColor = color }

    override fun updateCalendarSyncInterval(accountId: Long, interval: Int) = update(accountId) { it.calendarSyncLookback = interval }

    override fun updateNewSignatureKey(accountId: Long, signatureKey: Long) = update(accountId) { it.signatureKey = signatureKey.toString() }

    override fun updateReplySignatureKey(accountId: Long, signatureKey: Long) = update(accountId) { it.replySignatureKey = signatureKey.toString() }

    override fun updateConnectedDavInfo(accountId: Long, connectedDavInfoJson: String) {
        if (accounts[accountId] == null) return
        extras.getOrPut(accountId) { JSONObject() }.put("connectedDavInfo", connectedDavInfoJson)
        persist()
    }

    fun getConnectedDavInfo(accountId: Long): String? = extras[accountId]?.str("connectedDavInfo")

    fun getCalendarSyncInterval(accountId: Long): Int = accounts[accountId]?.calendarSyncLookback ?: 0

    override fun updateExtraFlags(account: AccountEntity, extraFlags: Int) {
        extras.getOrPut(account.id) { JSONObject() }.put("extraFlags", extraFlags)
        persist()
    }

    fun getExtraFlags(accountId: Long): Int = extras[accountId]?.optInt("extraFlags", 0) ?: 0

    override fun saveAccount(account: AccountEntity): Long {
        database.withLock {
            account.hostAuthRecv?.let { account.hostAuthKeyRecv = hostAuthStore.save(it) }
            account.hostAuthSend?.let { account.hostAuthKeySend = hostAuthStore.save(it) }
            if (account.id <= 0) account.id = database.nextId(TABLE)
            // A new account gets the next colour of the palette (the settings page names the account's colour from it).
            if (account.accountColor == 0) {
                val palette = com.ninefolders.hd3.domain.platform.ColorMaps.keys.toList()
                account.accountColor = android.graphics.Color.parseColor(palette[accounts.size % palette.size])
            }
            accounts[account.id] = account
        }
        persist()
        return account.id
    }

    override fun deleteAccount(accountId: Long): Boolean {
        val removed = removeInternal(accountId)
        if (removed) {
            if (preferenceRepository.getDefaultEmailAccountId() == accountId) preferenceRepository.setDefaultEmailAccountId(-1L)
            persist()
        }
        return removed
    }

    private fun removeInternal(accountId: Long): Boolean {
        val account = accounts.remove(accountId) ?: return false
        if (account.hostAuthKeyRecv > 0) hostAuthStore.delete(account.hostAuthKeyRecv)
        if (account.hostAuthKeySend > 0) hostAuthStore.delete(account.hostAuthKeySend)
        sendMailAs.remove(accountId)
        extras.remove(accountId)
        return true
    }

    private fun update(accountId: Long, change: (AccountEntity) -> Unit) {
        val account = accounts[accountId] ?: return
        change(account)
        persist()
    }

    private fun attachHostAuths(account: AccountEntity) {
        if (account.hostAuthRecv == null && account.hostAuthKeyRecv > 0) account.hostAuthRecv = hostAuthStore.get(account.hostAuthKeyRecv)
        if (account.hostAuthSend == null && account.hostAuthKeySend > 0) account.hostAuthSend = hostAuthStore.get(account.hostAuthKeySend)
    }

    private fun persist() {
        val arr = JSONArray()
        database.withLock {
            accounts.values.sortedBy { it.id }.forEach { a ->
                arr.put(
                    JSONObject().put("id", a.id).put("emailAddress", a.emailAddress).put("displayName", a.displayName)
                        .put("senderName", a.senderName).put("serverType", a.serverType).put("protocolType", a.protocolType)
                        .put("protocolVersion", a.protocolVersion).put("flags", a.flags).put("syncInterval", a.syncInterval)
                        .put("syncLookback", a.syncLookback).put("calendarSyncLookback", a.calendarSyncLookback)
                        .put("syncKey", a.syncKey).put("policyKey", a.policyKey).put("capabilities", a.capabilities)
                        .put("photoKey", a.photoKey).put("nfalValue", a.nfalValue).put("accountManagerType", a.accountManagerType)
                        .put("hostAuthKeyRecv", a.hostAuthKeyRecv).put("hostAuthKeySend", a.hostAuthKeySend).put("accountColor", a.accountColor)
                        .put("policy", a.policy?.let { policyToJson(it) })
                        .put("sendMailAs", sendMailAs[a.id]?.let { json.encodeToString(sendMailAsSerializer, it) })
                        .put("extras", extras[a.id])
                        .put("signatureKey", a.signatureKey).put("replySignatureKey", a.replySignatureKey)
                )
            }
            // written under the same lock, so that a later change is never overwritten by an earlier one
            database.writeText(FILE_NAME, JSONObject().put("accounts", arr).toString(2))
        }
        changes.value = changes.value + 1
    }

    private fun load() {
        val text = database.readText(FILE_NAME) ?: return
        val arr = JSONObject(text).optJSONArray("accounts") ?: return
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val a = AccountEntity(
                id = o.getLong("id"), emailAddress = o.optString("emailAddress"), displayName = o.optString("displayName"),
                senderName = o.str("senderName"), serverType = o.str("serverType"), protocolType = o.optInt("protocolType"),
                protocolVersion = o.str("protocolVersion"), flags = o.optInt("flags"), syncInterval = o.optInt("syncInterval"),
                syncLookback = o.optInt("syncLookback"), calendarSyncLookback = o.optInt("calendarSyncLookback"),
                syncKey = o.str("syncKey"), policyKey = o.str("policyKey"), capabilities = o.optLong("capabilities"),
                photoKey = o.str("photoKey"), nfalValue = o.str("nfalValue"), accountManagerType = o.str("accountManagerType"),
                hostAuthKeyRecv = o.optLong("hostAuthKeyRecv", -1L), hostAuthKeySend = o.optLong("hostAuthKeySend", -1L),
                policy = o.optJSONObject("policy")?.let { policyFromJson(it) },
            )
            a.signatureKey = o.str("signatureKey")
            a.replySignatureKey = o.str("replySignatureKey")
            a.accountColor = o.optInt("accountColor", 0)
            accounts[a.id] = a
            database.seenId(TABLE, a.id)
            o.str("sendMailAs")?.let { s -> runCatching { json.decodeFromString(sendMailAsSerializer, s) }.getOrNull()?.let { sendMailAs[a.id] = it; a.defaultSendMailAsId = it.firstOrNull()?.id ?: -1L } }
            o.optJSONObject("extras")?.let { extras[a.id] = it }
            attachHostAuths(a)
        }
    }

    private inner class StoredAccountPreference(private val email: String) : AccountPreference {
        override var replyTo: String
            get() = accountPrefs.getString("$email.replyTo", "") ?: ""
            set(value) = accountPrefs.put("$email.replyTo", value)
        override var alwaysCc: Emails
            get() = readEmails("$email.alwaysCc")
            set(value) = accountPrefs.put("$email.alwaysCc", json.encodeToString(Emails.serializer(), value))
        override var alwaysBcc: Emails
            get() = readEmails("$email.alwaysBcc")
            set(value) = accountPrefs.put("$email.alwaysBcc", json.encodeToString(Emails.serializer(), value))
        override val recentMoveFolders: List<Long>
            get() = accountPrefs.getString("$email.recentMoveFolders", "").orEmpty()
                .split(',').mapNotNull { it.trim().toLongOrNull() }

        override var categoryExpanded: Boolean
            get() = accountPrefs.getBoolean("$email.categoryExpanded", true)
            set(value) = accountPrefs.put("$email.categoryExpanded", value)

        override fun isGmailInboxCategories(): Boolean = accountPrefs.getBoolean("$email.gmailInboxCategories", false)

        override fun getGmailInboxCategoriesOptions(): Int = accountPrefs.getInt("$email.gmailInboxCategoriesOptions", 0)

        override fun setGmailInboxCategories(use: Boolean) = accountPrefs.put("$email.gmailInboxCategories", use)

        override fun setGmailInboxCategoriesOptions(options: Int) = accountPrefs.put("$email.gmailInboxCategoriesOptions", options)

        override fun addRecentMoveFolders(folderId: Long) {
            val list = (listOf(folderId) + recentMoveFolders.filter { it != folderId }).take(10)
            accountPrefs.put("$email.recentMoveFolders", list.joinToString(","))
        }

        private fun readEmails(key: String): Emails =
            accountPrefs.getString(key, null)?.let { runCatching { json.decodeFromString(Emails.serializer(), it) }.getOrNull() } ?: Emails()
    }

    companion object {
        const val FILE_NAME = "accounts.json"
        const val PREFS_FILE = "account-preferences.json"
        const val TABLE = "account"

        fun policyToJson(p: PolicyEntity): JSONObject = JSONObject()
            .put("id", p.id).put("policyKey", p.policyKey).put("passwordMode", p.passwordMode)
            .put("passwordMinLength", p.passwordMinLength).put("passwordMaxFails", p.passwordMaxFails)
            .put("passwordExpirationDays", p.passwordExpirationDays).put("maxScreenLockTime", p.maxScreenLockTime)
            .put("requireEncryption", p.requireEncryption).put("dontAllowAttachments", p.dontAllowAttachments)
            .put("maxAttachmentSize", p.maxAttachmentSize).put("protocolPoliciesEnforced", p.protocolPoliciesEnforced)
            .put("protocolPoliciesUnsupported", p.protocolPoliciesUnsupported)

        fun policyFromJson(o: JSONObject): PolicyEntity = PolicyEntity(
            o.optLong("id", -1L), o.str("policyKey"), o.optInt("passwordMode"), o.optInt("passwordMinLength"),
            o.optInt("passwordMaxFails"), o.optInt("passwordExpirationDays"), o.optInt("maxScreenLockTime"),
            o.optBoolean("requireEncryption"), o.optBoolean("dontAllowAttachments"), o.optInt("maxAttachmentSize"),
            o.str("protocolPoliciesEnforced"), o.str("protocolPoliciesUnsupported"),
        )
    }
}
