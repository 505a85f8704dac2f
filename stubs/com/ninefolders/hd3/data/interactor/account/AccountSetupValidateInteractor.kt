// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.account.AccountSetupValidateInteractor): checks an account's server settings by signing in: IMAP and SMTP for real through Jakarta Mail; Exchange and OAuth servers are not here, so those fail.
package com.ninefolders.hd3.data.interactor.account

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.model.ValidateResult
import jakarta.mail.AuthenticationFailedException
import jakarta.mail.Session
import java.util.Properties

class AccountSetupValidateInteractor(private val factory: DomainFactory) {

    enum class Mode { Incoming, Outgoing, Both }

    data class Param(
        val account: AccountEntity,
        val mode: Mode,
        val protocolDebug: Boolean = false,
    )

    operator fun invoke(param: Param): ValidateResult {
        val account = param.account
        if (account.protocolType != AccountProtocolType.IMAP) {
            return ValidateResult(
                resultCode = MessagingException.IOERROR,
                serverMessage = "No ${protocolName(account.protocolType)} server is reachable for ${account.emailAddress}",
            )
        }
        val incoming = if (param.mode != Mode.Outgoing) {
            check(account.hostAuthRecv, param.protocolDebug, incoming = true)
        } else null
        if (incoming != null && incoming.first != MessagingException.NO_ERROR) {
            return ValidateResult(resultCode = incoming.first, serverMessage = incoming.second)
        }
        val outgoing = if (param.mode != Mode.Incoming) {
            check(account.hostAuthSend, param.protocolDebug, incoming = false)
        } else null
        return ValidateResult(
            resultCode = outgoing?.first ?: incoming?.first ?: MessagingException.NO_ERROR, // the overall result: a failed SMTP check fails it too
            outgoingResultCode = outgoing?.first,
            protocolVersion = "IMAP4rev1",
            serverMessage = outgoing?.second ?: incoming?.second,
        )
    }

    private fun protocolName(type: Int): String = when (type) {
        AccountProtocolType.EAS -> "Exchange ActiveSync"
        AccountProtocolType.EWS -> "Exchange Web Services"
        AccountProtocolType.GMAIL -> "Google"
        else -> "mail"
    }

    private fun check(hostAuth: HostAuthEntity?, debug: Boolean, incoming: Boolean): Pair<Int, String?> {
        val host = hostAuth?.address?.takeIf { it.isNotBlank() }
            ?: return MessagingException.UNSPECIFIED_EXCEPTION to "No server address"
        val ssl = hostAuth.useSsl
        val protocol = if (incoming) (if (ssl) "imaps" else "imap") else (if (ssl) "smtps" else "smtp")
        val props = Properties().apply {
            put("mail.$protocol.connectiontimeout", "10000")
            put("mail.$protocol.timeout", "10000")
            if (hostAuth.useTls) put("mail.$protocol.starttls.enable", "true")
            if ((hostAuth.flags and HostAuthEntity.FLAG_TRUST_ALL) != 0) put("mail.$protocol.ssl.trust", "*")
            if (!incoming) put("mail.$protocol.auth", (!hostAuth.loginId.isNullOrEmpty()).toString())
        }
        val session = Session.getInstance(props).also { it.debug = debug }
        val port = if (hostAuth.port > 0) hostAuth.port else -1
        val user = hostAuth.loginId
        val password = hostAuth.password?.value
        return try {
            if (incoming) {
                session.getStore(protocol).use { it.connect(host, port, user, password) }
            } else {
                session.getTransport(protocol).use { it.connect(host, port, user, password) }
            }
            MessagingException.NO_ERROR to null
        } catch (e: AuthenticationFailedException) {
            MessagingException.AUTHENTICATION_FAILED to e.message
        } catch (e: Exception) {
            MessagingException.IOERROR to (e.message ?: e.javaClass.simpleName)
        }
    }
}
