// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

import com.ninefolders.hd3.domain.model.nfal.NFALToken
import com.ninefolders.hd3.domain.platform.cypher.SecureString

open class HostAuthEntity(
    var id: Long = -1L,
    var protocol: String? = null,
    address: String? = null,
    port: Int = 0,
    var flags: Int = 0,
    loginId: String? = null,
    password: SecureString? = null,
    domain: String? = null,
    var type: String? = null,
    var credentialKey: Long = -1L,
    var clientCertAlias: String? = null,
    var serverCert: String? = null,
    var deviceType: String? = null,
    var tempDeviceId: String? = null,
    var nfalToken: NFALToken? = null,
    var authExtraType: String? = null,
    var authExtraKey: SecureString? = null,
    var authExtraToken: SecureString? = null,
) {
    @set:JvmName("assignAddress")
    var address: String? = address

    @set:JvmName("assignPort")
    var port: Int = port

    @set:JvmName("assignLoginId")
    var loginId: String? = loginId

    @set:JvmName("assignPassword")
    var password: SecureString? = password

    @set:JvmName("assignDomain")
    var domain: String? = domain

    var tempEmailAddress: String? = null

    val isSaved: Boolean get() = id > 0

    val isOAuthType: Boolean get() = type.equals("Bearer", ignoreCase = true) || (flags and FLAG_OAUTH) != 0

    val useSsl: Boolean get() = (flags and FLAG_SSL) != 0

    val useTls: Boolean get() = (flags and FLAG_TLS) != 0

    val trustAllCertificates: Boolean get() = (flags and FLAG_TRUST_ALL) != 0

    fun setAddress(value: String?) {
        address = value
    }

    fun setPort(value: Int) {
        port = value
    }

    fun setLoginId(value: String?) {
        loginId = value
    }

    fun setPassword(value: SecureString?) {
        password = value
    }

    fun setDomain(value: String?) {
        domain = value
    }

    fun setLogin(loginId: String?, password: SecureString?) {
        this.loginId = loginId
        this.password = password
        flags = if (loginId.isNullOrEmpty()) flags and FLAG_AUTHENTICATE.inv() else flags or FLAG_AUTHENTICATE
    }

    fun setConnection(protocol: String?, address: String?, port: Int, flags: Int) {
        this.protocol = protocol
        this.address = address
        this.port = port
        this.flags = (this.flags and FLAG_AUTHENTICATE) or flags
    }

    fun setAuthExtra(type: String?, key: SecureString?, token: SecureString?) {
        this.type = type
        authExtraType = type
        authExtraKey = key
        authExtraToken = token
        flags = flags or FLAG_OAUTH
    }

    override fun toString(): String = "HostAuthEntity(id=$id, protocol=$protocol, address=$address, port=$port, flags=$flags, loginId=$loginId)"

    companion object {
        const val FLAG_NONE = 0x00
        const val FLAG_SSL = 0x01
        const val FLAG_TLS = 0x02
        const val FLAG_AUTHENTICATE = 0x04
        const val FLAG_TRUST_ALL = 0x08
        const val FLAG_OAUTH = 0x10
        const val FLAG_AUTO_IMAP_PREFIX = 0x40
    }
}
