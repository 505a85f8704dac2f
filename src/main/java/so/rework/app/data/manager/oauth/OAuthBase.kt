/*
 * Shared base for OAuth sign-in flows. It holds the domain factory, the UI callback and whether
 * the flow runs from settings, plus a credential that subclasses fill in and reuse. Subclasses
 * implement authenticate and destroy, and call setupOAuth and populateHostAuthWithResults while
 * completing a sign-in.
 */
package so.rework.app.data.manager.oauth

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CredentialEntity
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import com.ninefolders.hd3.domain.restriction.AppConfig

import so.rework.app.ui.model.SetupData

@StabilityInferred(parameters = 0)
abstract class OAuthBase(
    @JvmField protected val domainFactory: DomainFactory,
    @JvmField protected val callback: Callback,
    @JvmField protected val settingsMode: Boolean,
) {
    /**
     * Implemented by the UI hosting the flow, which receives loading, success, error and next-step
     * reports through it.
     */
    interface Callback {
        fun showLoadingStatus()
        fun proceedAutoDiscoverNext()
        fun proceedNext()
        fun showBrokerPermissionsSetting()
        val account: AccountEntity?
        val restriction: AppConfig?
        val setupData: SetupData
        fun finishOAuthView()
        fun showGmailScopeErrorDialog()
        fun showAccessDenied()
        fun showErrorDialog(error: MessagingException?)
        fun showEnrollFailed(upn: String?, primaryUser: String?)
        fun showError()
        fun showError(message: String)
        fun showSuccess(emailAddress: String?, displayName: String?)
        fun showExpired()
        fun showBizLoginBlock(status: WorkspaceActivate)
    }

    protected var credential: CredentialEntity? = null

    /**
     * Replaces the account's flags wholesale with the three bits below instead of adding to
     * existing ones, and sets a sync interval of 5.
     */
    fun setupOAuth(account: AccountEntity, serverType: String?, protocolType: Int) {
        var flags = 0
        flags = flags or 0x800
        flags = flags or 0x1000
        flags = flags or 0x800000
        account.serverType = serverType
        account.syncInterval = 5
        account.flags = flags

        // Set protocol type
        account.protocolType = protocolType
    }


    fun populateHostAuthWithResults(
        context: Context?,
        cred: CredentialEntity,
        providerId: String?,
        accessToken: SecureString?,
        refreshToken: SecureString?,
        expiresInSeconds: Long,
    ) {
        cred.providerId = providerId
        cred.accessToken = accessToken?.value
        cred.refreshToken = refreshToken?.value
        // expiresInSeconds is counted from now, so 3600 gives the current time plus 3,600,000 ms
        // and 0 gives the current time.
        cred.expiration = System.currentTimeMillis() + 1000 * expiresInSeconds
        val hostAuthRepository = domainFactory.hostAuthRepository
        // Only a saved credential is written back to the repository; an unsaved one just holds the
        // new values in memory.
        if (cred.isSaved) {
            hostAuthRepository.updateCredential(cred, cred.id)
        }
    }

    abstract suspend fun authenticate(account: AccountEntity)

    abstract fun destroy()
}
