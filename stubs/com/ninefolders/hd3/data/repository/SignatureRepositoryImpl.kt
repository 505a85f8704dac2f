// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.SignatureRepositoryImpl): the user's mail signatures, saved as JSON in the data folder.
package com.ninefolders.hd3.data.repository

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.database.str
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.ResourceManager
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import com.ninefolders.hd3.domain.repository.SignatureRecord
import com.ninefolders.hd3.domain.repository.SignatureRepository
import org.json.JSONArray
import org.json.JSONObject

class SignatureRepositoryImpl(
    private val database: RendaVanDatabase,
    private val resourceManager: ResourceManager,
    private val factory: DomainFactory,
) : SignatureRepository {

    private val signatures = database.table<SignatureRecord>(TABLE)

    init {
        load()
    }

    val localSignature: SignatureItem
        get() = SignatureItem(id = LOCAL_SIGNATURE_ID, displayName = "", content = LOCAL_SIGNATURE_TEXT, isLocal = true, isDefault = true)

    override fun getSignatureItems(): List<SignatureItem> =
        listOf(localSignature) + signatures.values.sortedBy { it.id }.map { it.toItem() }

    override fun getSignatures(account: Account): Map<SignatureUsage, SignatureItem> {
        fun resolve(key: String?): SignatureItem = when (val id = key?.toLongOrNull()) {
            null -> localSignature
            SignatureItem.noSignature.id -> SignatureItem.noSignature
            LOCAL_SIGNATURE_ID -> localSignature
            else -> signatures[id]?.toItem() ?: localSignature
        }
        // The account's keys as stored now: the caller's account object may predate a change of default.
        val stored = factory.accountRepository.getAccount(account.id) ?: return mapOf(SignatureUsage.New to resolve(account.signatureKey), SignatureUsage.ReplyOrForward to resolve(account.replySignatureKey ?: account.signatureKey))
        return mapOf(
            SignatureUsage.New to resolve(stored.signatureKey),
            SignatureUsage.ReplyOrForward to resolve(stored.replySignatureKey ?: stored.signatureKey),
        )
    }

    override fun restoreSignatureWithId(signatureId: Long): SignatureRecord? =
        if (signatureId == LOCAL_SIGNATURE_ID) SignatureRecord(LOCAL_SIGNATURE_ID, "", LOCAL_SIGNATURE_TEXT) else signatures[signatureId]

    override fun hasSignatureFiles(bodyHtml: String?, signatureKey: String?): Boolean {
        if (bodyHtml.isNullOrEmpty()) return false
        val data = signatureKey?.toLongOrNull()?.let { signatures[it]?.signatureData } ?: return false
        val refs = IMAGE_SRC.findAll(data).map { it.groupValues[1] }.filter { it.startsWith("cid:") || it.startsWith("file:") || it.startsWith("data:") }.toList()
        return refs.any { bodyHtml.contains(it) }
    }

    fun saveSignature(displayName: String, signatureData: String?, signatureId: Long = -1L, accountId: Long = -1L): Long {
        val id = if (signatureId > 0) signatureId else database.nextId(TABLE)
        signatures[id] = SignatureRecord(id, displayName, signatureData, accountId)
        persist()
        return id
    }

    fun deleteSignature(signatureId: Long): Boolean {
        val removed = signatures.remove(signatureId) != null
        if (removed) persist()
        return removed
    }

    private fun SignatureRecord.toItem() = SignatureItem(id = id, displayName = displayName, content = signatureData.orEmpty())

    private fun persist() {
        val arr = JSONArray()
        signatures.values.sortedBy { it.id }.forEach {
            arr.put(JSONObject().put("id", it.id).put("displayName", it.displayName).put("signatureData", it.signatureData).put("accountId", it.accountId))
        }
        database.writeText(FILE_NAME, JSONObject().put("signatures", arr).toString(2))
        GlobalBroker.publish(EventNotification.SignatureChange())
    }

    private fun load() {
        val text = database.readText(FILE_NAME) ?: return
        val arr = JSONObject(text).optJSONArray("signatures") ?: return
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val r = SignatureRecord(o.getLong("id"), o.optString("displayName"), o.str("signatureData"), o.optLong("accountId", -1L))
            signatures[r.id] = r
            database.seenId(TABLE, r.id)
        }
    }

    companion object {
        const val FILE_NAME = "signatures.json"
        const val TABLE = "signature"
        const val LOCAL_SIGNATURE_ID = 0L
        const val LOCAL_SIGNATURE_TEXT = "Sent from RendaVan"
        private val IMAGE_SRC = Regex("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)
    }
}
