// Stand-in for the maker's core library (com.ninefolders.hd3.data.database): server logins (host auths) and OAuth credentials, saved as JSON with secrets encrypted.
package com.ninefolders.hd3.data.database

import com.ninefolders.hd3.domain.entity.CredentialEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.model.nfal.NFALToken
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import com.ninefolders.nfm.NFMCypher
import org.json.JSONArray
import org.json.JSONObject

class HostAuthStore(private val database: RendaVanDatabase, private val cypher: NFMCypher) {
    private val hostAuths = database.table<HostAuthEntity>(HOST_AUTH_TABLE)
    private val credentials = database.table<CredentialEntity>(CREDENTIAL_TABLE)

    init {
        load()
    }

    fun get(id: Long): HostAuthEntity? = hostAuths[id]

    fun all(): List<HostAuthEntity> = hostAuths.values.sortedBy { it.id }

    fun save(hostAuth: HostAuthEntity): Long {
        if (hostAuth.id <= 0) hostAuth.id = database.nextId(HOST_AUTH_TABLE)
        hostAuths[hostAuth.id] = hostAuth
        persist()
        return hostAuth.id
    }

    fun delete(id: Long) {
        val removed = hostAuths.remove(id) ?: return
        if (removed.credentialKey > 0) credentials.remove(removed.credentialKey)
        persist()
    }

    fun getCredential(id: Long): CredentialEntity? = credentials[id]

    fun saveCredential(credential: CredentialEntity): Long {
        if (credential.id <= 0) credential.id = database.nextId(CREDENTIAL_TABLE)
        credentials[credential.id] = credential
        persist()
        return credential.id
    }

    fun persist() {
        val root = JSONObject()
        root.put("hostAuths", JSONArray().apply { all().forEach { put(toJson(it)) } })
        root.put("credentials", JSONArray().apply {
            credentials.values.sortedBy { it.id }.forEach {
                put(JSONObject().put("id", it.id).put("providerId", it.providerId)
                    .put("accessToken", enc(it.accessToken)).put("refreshToken", enc(it.refreshToken))
                    .put("expiration", it.expiration))
            }
        })
        database.writeText(FILE_NAME, root.toString(2))
    }

    private fun load() {
        val text = database.readText(FILE_NAME) ?: return
        val root = JSONObject(text)
        root.optJSONArray("hostAuths")?.let { arr ->
            for (i in 0 until arr.length()) {
                val h = fromJson(arr.getJSONObject(i))
                hostAuths[h.id] = h
                database.seenId(HOST_AUTH_TABLE, h.id)
            }
        }
        root.optJSONArray("credentials")?.let { arr ->
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                val c = CredentialEntity(o.getLong("id"), o.str("providerId"), dec(o.str("accessToken")), dec(o.str("refreshToken")), o.optLong("expiration"))
                credentials[c.id] = c
                database.seenId(CREDENTIAL_TABLE, c.id)
            }
        }
    }

    private fun enc(value: String?): String? = value?.let { cypher.encrypt(it) }
    private fun dec(value: String?): String? = value?.let { runCatching { cypher.decrypt(it) }.getOrNull() }
    private fun encSecure(value: SecureString?): String? = enc(value?.value)
    private fun decSecure(value: String?): SecureString? = dec(value)?.let { SecureString(it) }

    private fun toJson(h: HostAuthEntity): JSONObject = JSONObject()
        .put("id", h.id).put("protocol", h.protocol).put("address", h.address).put("port", h.port).put("flags", h.flags)
        .put("loginId", h.loginId).put("password", encSecure(h.password)).put("domain", h.domain).put("type", h.type)
        .put("credentialKey", h.credentialKey).put("clientCertAlias", h.clientCertAlias).put("serverCert", h.serverCert)
        .put("deviceType", h.deviceType).put("tempDeviceId", h.tempDeviceId)
        .put("authExtraType", h.authExtraType).put("authExtraKey", encSecure(h.authExtraKey)).put("authExtraToken", encSecure(h.authExtraToken))
        .put("nfalToken", h.nfalToken?.let {
            JSONObject().put("accessToken", enc(it.pAccessToken)).put("refreshToken", enc(it.pRefreshToken))
                .put("expiresIn", it.expiresIn).put("workspaceId", it.workspaceId).put("userId", it.userId)
        })

    private fun fromJson(o: JSONObject): HostAuthEntity = HostAuthEntity(
        id = o.getLong("id"), protocol = o.str("protocol"), address = o.str("address"), port = o.optInt("port"),
        flags = o.optInt("flags"), loginId = o.str("loginId"), password = decSecure(o.str("password")), domain = o.str("domain"),
        type = o.str("type"), credentialKey = o.optLong("credentialKey", -1L), clientCertAlias = o.str("clientCertAlias"),
        serverCert = o.str("serverCert"), deviceType = o.str("deviceType"), tempDeviceId = o.str("tempDeviceId"),
        nfalToken = o.optJSONObject("nfalToken")?.let {
            NFALToken(dec(it.str("accessToken")), dec(it.str("refreshToken")), it.optLong("expiresIn"), it.str("workspaceId"), it.str("userId"))
        },
        authExtraType = o.str("authExtraType"), authExtraKey = decSecure(o.str("authExtraKey")), authExtraToken = decSecure(o.str("authExtraToken")),
    )

    companion object {
        const val FILE_NAME = "hostauths.json"
        const val HOST_AUTH_TABLE = "hostauth"
        const val CREDENTIAL_TABLE = "credential"

        fun of(database: RendaVanDatabase, cypher: NFMCypher): HostAuthStore =
            database.shared("hostAuthStore") { HostAuthStore(database, cypher) }
    }
}

fun JSONObject.str(key: String): String? = if (has(key) && !isNull(key)) getString(key) else null
