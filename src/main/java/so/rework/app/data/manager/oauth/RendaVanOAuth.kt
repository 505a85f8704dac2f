package so.rework.app.data.manager.oauth

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.oauth.NFALType
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import so.rework.app.ui.windows.AppRouter

/**
 * Sign-in to a RendaVan workspace. The sign-in page hands back a token whose claims name the user;
 * they are read from the token itself (the user REST endpoint is a stand-in that is not asked).
 */
class RendaVanOAuth(
    factory: DomainFactory,
    appRouter: AppRouter,
    callback: OAuthBase.Callback,
    serverType: NFALType,
    param: Param,
    getAuthParam: GetAuthParam,
    scope: CoroutineScope,
    settingMode: Boolean,
) : BaseImapOAuth(factory, appRouter, callback, serverType, param, getAuthParam, scope, settingMode) {

    override suspend fun getUserInfo(accessToken: SecureString?): UserInfo? {
        val token = accessToken?.value ?: return null
        // Claims sit in the second dot-separated segment, so fewer than two segments gives null.
        val parts = token.split('.')
        if (parts.size < 2) return null
        val claims = try {
            // Padding is trimmed so padded and unpadded payloads decode alike. Bad Base64 or JSON
            // gives null.
            JSONObject(String(Base64.getUrlDecoder().decode(parts[1].trimEnd('='))))
        } catch (e: Exception) {
            return null
        }
        // The "email" claim, else "upn". When both are blank the function returns null.
        val email = claims.optString("email").ifBlank { claims.optString("upn") }.ifBlank { return null }
        return UserInfo(
            email = email,
            name = claims.optString("name").ifBlank { null },
            photoKey = claims.optString("photoKey").ifBlank { null },
        )
    }
}
