/*
 * Maps a blocked workspace status to the string resource that explains it, so the guidance screen
 * can choose its message from the component's status.
 */
package so.rework.app.ui.screens.bizblock

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.biz_error_access_denied
import app.rendavan.desktop.desktop.generated.resources.biz_error_contract_expired
import app.rendavan.desktop.desktop.generated.resources.biz_error_contract_terminated
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import org.jetbrains.compose.resources.StringResource

internal object BizBlockMessages {

    /**
     * Contract termination has its own text and access-denied and login-blocked share one; every
     * other status, including Activate, falls back to the contract-expired message.
     */
    fun bizMessageRes(status: WorkspaceActivate): StringResource = when (status) {
        WorkspaceActivate.BizContractTerminated -> Res.string.biz_error_contract_terminated
        WorkspaceActivate.BizAccessDenied, WorkspaceActivate.BizLoginBlocked -> Res.string.biz_error_access_denied
        else -> Res.string.biz_error_contract_expired
    }
}
