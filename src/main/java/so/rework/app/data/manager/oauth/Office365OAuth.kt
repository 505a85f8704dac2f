/*
 * Signs a Microsoft 365 account in by building an authentication result locally and passing it to
 * Office365OAuthProcessing. authenticate shows the loading state, takes the authority from
 * auto-detection, gets a result from Office365SignIn, then waits for the processing coroutine,
 * which destroy can cancel. Office365SignIn derives fixed tenant and object ids from the address.
 * It puts them into a claims object that becomes the token, and returns that token with an account
 * and a tenant profile that report the same host.
 */
package so.rework.app.data.manager.oauth

import com.microsoft.aad.msal4j.IAccount
import com.microsoft.aad.msal4j.IAuthenticationResult
import com.microsoft.aad.msal4j.ITenantProfile
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.AutoDetectResult
import com.ninefolders.hd3.domain.oauth.schema.ADALConfig
import java.util.Base64
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Microsoft 365 sign-in. The Microsoft identity platform is replaced by [Office365SignIn], a stand-in on this
 * machine that signs in the address it is given; the result then goes through [Office365OAuthProcessing].
 */
class Office365OAuth(
    factory: DomainFactory,
    private val autoDetect: AutoDetectResult?,
    callback: Callback,
    private val masterSetup: Boolean,
    private val scope: CoroutineScope,
    settingsMode: Boolean,
) : OAuthBase(factory, callback, settingsMode) {

    /**
     * Holds the processing coroutine of the last authenticate call so destroy can cancel it; it is
     * not cleared when that coroutine finishes.
     */
    private var job: Job? = null

    /**
     * Recomputed on every read: a non-blank authority from auto-detection wins, otherwise the
     * ADALConfig defaults apply.
     */
    private val adalConfig: ADALConfig
        get() = autoDetect?.authorityUrl?.takeIf { it.isNotBlank() }
            ?.let { ADALConfig(authorityUrl = it) }
            ?: ADALConfig()

    override suspend fun authenticate(account: AccountEntity) {
        callback.showLoadingStatus()
        val config = adalConfig
        // Any exception, including the require failure for an address without @, is shown as an
        // error and ends the sign-in before processing starts.
        val result = try {
            Office365SignIn.acquireToken(account.emailAddress, config)
        } catch (e: Exception) {
            LogTimber.e(e, "oauth [office365] sign-in failed")
            callback.showError(e.message ?: "sign-in failed")
            return
        }
        val processing = Office365OAuthProcessing(
            domainFactory, settingsMode, masterSetup, autoDetect?.serverUrl, config, callback,
        )
        job = scope.launch { processing.process(result) }
        // join keeps authenticate suspended until processing finishes or destroy cancels the job.
        job?.join()
    }

    override fun destroy() {
        job?.cancel()
    }
}

/** Stand-in for the Microsoft identity platform: issues an (unsigned) token for the address asked for. */
object Office365SignIn {
    /**
     * One hour: 60 × 60 × 1000 ms.
     */
    private const val TOKEN_LIFETIME_MS = 60 * 60 * 1000L

    fun acquireToken(emailAddress: String, config: ADALConfig): IAuthenticationResult {
        require(emailAddress.contains('@')) { "not an email address: $emailAddress" }
        val domain = emailAddress.substringAfter('@').lowercase()
        // nameUUIDFromBytes hashes the bytes into a fixed UUID, so every address at one domain
        // shares a tenant id, and each address gets the same object id regardless of case.
        val tenantId = UUID.nameUUIDFromBytes(domain.toByteArray()).toString()
        val objectId = UUID.nameUUIDFromBytes(emailAddress.lowercase().toByteArray()).toString()
        val expires = Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS)
        val claims = JSONObject()
            .put("aud", config.resourceId)
            .put("iss", "${config.authorityUrl.trimEnd('/')}/$tenantId/")
            .put("tid", tenantId)
            .put("oid", objectId)
            .put("upn", emailAddress)
            .put("unique_name", emailAddress)
            .put("email", emailAddress)
            .put("name", emailAddress.substringBefore('@'))
            .put("exp", expires.time / 1000)
        val accessToken = jwt(claims)
        val environment = config.host
        val tenant = object : ITenantProfile {
            override fun getClaims(): Map<String, *> = claims.toMap()
            override fun environment(): String = environment
        }
        val account = object : IAccount {
            override fun homeAccountId(): String = "$objectId.$tenantId"
            override fun environment(): String = environment
            override fun username(): String = emailAddress
            override fun getTenantProfiles(): Map<String, ITenantProfile> = mapOf(tenantId to tenant)
        }
        return object : IAuthenticationResult {
            override fun accessToken(): String = accessToken
            /**
             * The id token is the same string as the access token.
             */
            override fun idToken(): String = accessToken
            override fun account(): IAccount = account
            override fun tenantProfile(): ITenantProfile = tenant
            override fun environment(): String = environment
            /**
             * The scope is the resource id followed by /.default.
             */
            override fun scopes(): String = "${config.resourceId}/.default"
            override fun expiresOnDate(): Date = expires
        }
    }

    private fun jwt(claims: JSONObject): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        // The header declares no signing algorithm, and nothing follows the last dot, so the token
        // has a header and claims but no signature part.
        val header = encoder.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
        // Both parts use URL-safe Base64 without padding, the form JWT segments take.
        val body = encoder.encodeToString(claims.toString().toByteArray())
        return "$header.$body."
    }
}
