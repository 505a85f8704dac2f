package so.rework.app.data.manager.oauth

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import java.net.URI
import java.net.URL

/** The server kind an IMAP sign-in sets up ("RendaVan", "RendaVanPassZero") and the user REST endpoint it asks. */
class Param(
    val serverType: String,
    val url: URL,
)

/** One mail server of a signed-in account. */
data class ServerAuthParam(
    val address: String,
    val port: Int,
    val flags: Int,
)

/** The incoming (IMAP) and outgoing (SMTP) servers of a signed-in account. */
data class AuthParam(
    val recvAuth: ServerAuthParam,
    val smtpAuth: ServerAuthParam,
)

/** Finds the mail servers for a signed-in address. */
interface GetAuthParam {
    /**
     * Null when the servers cannot be determined for the address.
     */
    suspend fun createAuthParam(emailAddress: String): AuthParam?
}

/** What a sign-in tells about the user. */
data class UserInfo(
    val email: String,
    val name: String?,
    val photoKey: String?,
)

/**
 * The mail servers of a RendaVan account: the RendaVan server the workspace address points at serves
 * IMAP over SSL on 993 and SMTP over SSL on 465.
 */
class RendaVanGetAuthParam(
    private val callback: OAuthBase.Callback,
    private val settingMode: Boolean,
    private val factory: DomainFactory,
) : GetAuthParam {
    override suspend fun createAuthParam(emailAddress: String): AuthParam? {
        // An address without '@' gives no servers.
        if (!emailAddress.contains('@')) return null
        // The host comes from the vendor URL and serves both IMAP and SMTP. An unparseable URL or
        // one without a host gives null.
        val host = runCatching { URI(factory.vendor.nfalUrl(factory.preferenceRepository)).host }.getOrNull()
            ?.takeIf { it.isNotBlank() } ?: return null
        return AuthParam(
            recvAuth = ServerAuthParam(host, 993, HostAuthEntity.FLAG_SSL),
            smtpAuth = ServerAuthParam(host, 465, HostAuthEntity.FLAG_SSL),
        )
    }
}
