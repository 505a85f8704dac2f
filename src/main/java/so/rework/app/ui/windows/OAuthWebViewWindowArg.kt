/*
 * Holds the URL, title resource and server type for the OAuth window. It also carries a callback
 * taking four nullable values and an optional onBizBlock handler that defaults to null.
 */
package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.model.ServerType

class OAuthWebViewWindowArg(
    val url: String,
    val title: StringResource,
    val serverType: ServerType,
    val callback: (accessToken: String?, refreshToken: String?, expiresOn: Long?, allowedScope: String?) -> Unit,
    val onBizBlock: ((WorkspaceActivate) -> Unit)? = null,
)
