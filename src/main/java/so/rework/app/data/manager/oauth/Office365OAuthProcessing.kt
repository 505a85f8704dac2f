/*
 * Turns a finished MSAL sign-in result into account and host settings, then tells the callback
 * which step comes next. Along the way it may require the signed-in username to match the
 * account's email or one of its Graph aliases. It stores the bearer token, fills in the email and
 * display name, chooses a login host and sets device fields. The callback supplies the account and
 * restriction and receives every error, status and next step.
 */
package so.rework.app.data.manager.oauth

import android.text.TextUtils
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.dont_allow_change_email_address
import com.microsoft.aad.msal4j.IAuthenticationResult
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.adal.NxJWTDecoder
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.extension.contain
import com.ninefolders.hd3.domain.extension.hostList
import com.ninefolders.hd3.domain.oauth.schema.ADALAuthPackedString
import com.ninefolders.hd3.domain.oauth.schema.ADALConfig
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

internal class Office365OAuthProcessing (
    private val domainFactory: DomainFactory,
    private val settingsMode: Boolean,
    private val masterSetup: Boolean,
    private val autoDetectServerUrl: String?,
    private val adalConfig: ADALConfig,
    private val callback: OAuthBase.Callback,
) {
    private val accountRepository = domainFactory.accountRepository
    private val graphManager = domainFactory.graphManager

    suspend fun process(result: IAuthenticationResult) {
        processInternal(result)
    }

    private suspend fun processInternal(result: IAuthenticationResult) {
        val userAccount = result.account()
        val userId = userAccount.homeAccountId()
        val emailAddress = userAccount.username()
        // Without an account, an error is shown and nothing is stored.
        val account = callback.account ?: return callback.showError()
        val restriction = callback.restriction
        // The match check always runs in settings mode. Otherwise it runs only when a restriction
        // exists and is in neither work nor agent mode, or lists secondary email domains.
        var checkEmailAddress = settingsMode
        if (!checkEmailAddress && restriction != null) {
            if (!restriction.isWorkMode && !restriction.isAgentMode) {
                checkEmailAddress = true
            }

            if (!restriction.secondaryEmailDomains.isNullOrEmpty()) {
                checkEmailAddress = true
            }
        }

        if (checkEmailAddress && !emailAddress.equals(account.emailAddress, ignoreCase = true)) {
            callback.showLoadingStatus()
            val hostAuth = accountRepository.getOrCreateHostAuthRecv(account)
            // store the new token with the signed-in user id.
            setupToken(userId!!, hostAuth!!, result)

            val aliasList = withContext(Dispatchers.IO) {
                graphManager.aliasList(account)
            }

            var aliasMatch = false
            // A mismatched username passes only if some alias equals the stored email, ignoring
            // case. An empty alias list leads to the error and an early return.
            for (alias in aliasList) {
                if (alias.equals(account.emailAddress, ignoreCase = true)) {
                    aliasMatch = true
                    break
                }
            }

            if (!aliasMatch) {
                callback.showError(getString(Res.string.dont_allow_change_email_address))
                return
            }
        }

        // The decoded token supplies the "name" claim used for the display name below.
        val jwt = NxJWTDecoder(result.accessToken())
        jwt.decode()

        val hostAuth = withContext(Dispatchers.IO) {
            accountRepository.getOrCreateHostAuthRecv(account)
        }

        setupToken(userId!!, hostAuth!!, result)

        var loginAddress = hostAuth.address
        var displayName: String? = null
        if (!settingsMode) {
            // Outside settings mode the stored email is overwritten with the username. The display
            // name changes only when the "name" claim is non-empty; otherwise displayName stays
            // null for the callback.
            account.emailAddress = emailAddress
            if (!jwt.get("name").isNullOrEmpty()) {
                account.displayName = jwt.get("name").orEmpty()
                displayName = account.displayName
            }
        }

        /**
         * Without a server address, the configured host (or the restriction's secondary host)
         * is used. When that yields several hosts, the configured host is preferred.
         * With a server address, selective authentication forces the configured host.
         */
        if (TextUtils.isEmpty(loginAddress)) {
            loginAddress = if (masterSetup) {
                adalConfig.host
            } else {
                if (restriction == null || restriction.isAllAcceptSecondaryHost) {
                    adalConfig.host
                } else {
                    restriction.secondaryHost
                }
            }
            val hostList = loginAddress.orEmpty().hostList()

            // For example, with two hosts and neither equal to adalConfig.host, a restriction that
            // forbids selective authentication takes the first host. Every other case takes
            // adalConfig.host.
            if (hostList.size > 1) {
                loginAddress = if (hostList.contain(adalConfig.host)) {
                    adalConfig.host
                } else if (restriction == null || restriction.canSelectiveAuthentication()) {
                    adalConfig.host
                } else {
                    hostList[0]
                }
            }
        } else {
            // An existing address is kept unless a restriction allows selective authentication.
            loginAddress = if (restriction == null || !restriction.canSelectiveAuthentication()) {
                loginAddress
            } else {
                adalConfig.host
            }
        }

        hostAuth.setConnection("eas", loginAddress, -1, 5)
        // The login name is the signed-in username, even in settings mode, where it may differ
        // from the stored email once an alias matched.
        hostAuth.setLogin(emailAddress, "".toSecureString())

        var deviceId: String? = null
        val deviceType = "Desktop"
        if (restriction != null) {
            // A device id from the restriction is used only when the account has none of its own,
            // and it goes to tempDeviceId.
            if (TextUtils.isEmpty(account.deviceId)) {
                val newDeviceId = restriction.deviceId
                if (!TextUtils.isEmpty(newDeviceId)) {
                    deviceId = newDeviceId
                }
            }
        }

        if (deviceId != null) {
            hostAuth.tempDeviceId = deviceId
        }

        hostAuth.deviceType = deviceType

        // Received information are application will goto next step.
        callback.showSuccess(account.emailAddress, displayName)

        // This reads hostAuth.address as it stands after setConnection above.
        if (!settingsMode && hostAuth.address.isNullOrEmpty()) {
            callback.proceedAutoDiscoverNext()
        } else {
            callback.proceedNext()
        }
    }

    private fun setupToken(userId: String, hostAuth: HostAuthEntity, result: IAuthenticationResult) {
        // The packed string holds the authority, resource, client and user id with a null last
        // field. It is stored under "Bearer" together with the access token.
        val packedString = ADALAuthPackedString(
            adalConfig.authorityUrl,
            adalConfig.resourceId,
            adalConfig.clientId,
            userId,
            null
        )

        hostAuth.setAuthExtra(
            "Bearer",
            packedString.string.toSecureString(),
            result.accessToken().toSecureString()
        )
    }
}
