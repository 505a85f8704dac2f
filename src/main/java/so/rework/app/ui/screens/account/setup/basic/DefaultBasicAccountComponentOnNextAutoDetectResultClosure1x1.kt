/*
 * Guesses server settings from the domain of an address, using usual host names and without
 * contacting any server. For IMAP it builds an imap. host on port 993 and an smtp. host on port
 * 465, both with SSL and authentication. For any other type it builds one mail. host on port 443
 * with SSL and the server type's protocol. Every host uses the address as login and the password
 * turned into a secure string.
 */
package so.rework.app.ui.screens.account.setup.basic

import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.extension.getDomain
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import kotlinx.coroutines.CoroutineScope

/**
 * The guessed receive and send hosts. sendAuth is null when only a receive host is guessed.
 */
internal class BasicAutoDetectHosts(
    val hostAuth: HostAuthEntity?,
    val sendAuth: HostAuthEntity?,
)

/**
 * Finds the servers of an address set up with a password: the usual host names of its domain.
 */
internal class DefaultBasicAccountComponentOnNextAutoDetectResultClosure1x1(
    private val owner: DefaultBasicAccountComponent,
    private val emailAddress: String,
    private val password: String,
) : suspend (CoroutineScope) -> BasicAutoDetectHosts? {
    override suspend fun invoke(scope: CoroutineScope): BasicAutoDetectHosts? {
        // Returns null when no domain is found or the domain has no dot. For example, a bare
        // "localhost" domain yields no guess.
        val domain = getDomain(emailAddress)?.takeIf { it.contains('.') } ?: return null
        val secret = password.toSecureString()
        val protocol = owner.serverType.protocolType
        return if (owner.serverType.isImap()) {
            val recv = HostAuthEntity().apply {
                setConnection("imap", "imap.$domain", 993, HostAuthEntity.FLAG_SSL or HostAuthEntity.FLAG_AUTHENTICATE)
                setLogin(emailAddress, secret)
            }
            val send = HostAuthEntity().apply {
                setConnection("smtp", "smtp.$domain", 465, HostAuthEntity.FLAG_SSL or HostAuthEntity.FLAG_AUTHENTICATE)
                setLogin(emailAddress, secret)
            }
            BasicAutoDetectHosts(recv, send)
        } else {
            val recv = HostAuthEntity().apply {
                setConnection(protocol, "mail.$domain", 443, HostAuthEntity.FLAG_SSL)
                setLogin(emailAddress, secret)
            }
            BasicAutoDetectHosts(recv, null)
        }
    }
}
