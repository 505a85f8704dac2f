package so.rework.app.officemailgate

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.manager.DeviceActivateManager
import com.ninefolders.hd3.domain.manager.SecurityPolicyManager
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import com.ninefolders.nfm.NFMVendor
import com.rework.foundation.session.BizGate

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Watches [BizGate.blockedCode] on desktop and reacts to a biz revoke signal.
 *
 * On a signal with a known biz status it removes all accounts, stores the blocked workspace status,
 * clears the signal and then shows the biz block window via [onShowBizBlock].
 *
 * **Re-entry guard.** Several coroutines may signal the same blocked code at once. A signal that
 * arrives while the workspace is already blocked only shows the window again, and a signal that
 * arrives while another teardown is running is dropped.
 */
internal class BizBlockController(
    private val deviceActivateManager: DeviceActivateManager,
    private val securityPolicyManager: SecurityPolicyManager,
    private val vendor: NFMVendor,
    private val onShowBizBlock: suspend () -> Unit,
) {
    private val tearingDown = AtomicBoolean(false)

    fun start(scope: CoroutineScope) {
        // collect waits for each handle call, so this collector handles one code at a time. The
        // guard covers direct calls to handle.
        scope.launch(Dispatchers.IO) {
            BizGate.blockedCode.collect { code ->
                if (code != null) handle(code)
            }
        }
    }

    suspend fun handle(code: Int) {
        // An unsupported server or an unmapped code is consumed with no teardown and no window.
        if (!vendor.isSupportRendaVanServer()) {
            BizGate.clear()
            return
        }
        val status = WorkspaceActivate.bizStatusOf(code)
        if (status == null) {
            BizGate.clear()
            return
        }
        // Already blocked (persisted status) — only make sure the block window is shown.
        if (deviceActivateManager.isBizBlock()) {
            LogTimber.d("[BizBlock] already blocked(persisted) → ensure window only, code=$code")
            BizGate.clear()
            onShowBizBlock()
            return
        }
        // Single-flight: if another signal is already running teardown, drop this one.
        if (!tearingDown.compareAndSet(false, true)) {
            LogTimber.d("[BizBlock] teardown in progress → skip re-entry, code=$code")
            return
        }
        try {
            LogTimber.i("[BizBlock] runtime biz revoke detected code=$code → force sign-out")
            // Best-effort: a failure is logged and teardown continues.
            runCatching { securityPolicyManager.removeAllAccount("biz block $code") }
                .onFailure { LogTimber.wtf(it, "[BizBlock] removeAllAccount failed") }
            // Persist the blocked workspace status.
            deviceActivateManager.updateWorkspaceStatus(status)
        } finally {
            // Reset in finally so a throw from updateWorkspaceStatus cannot leave later signals
            // skipped. Such a throw also skips the clear and the window below.
            tearingDown.set(false)
        }
        // Consume the signal only after teardown.
        BizGate.clear()
        // Show the biz block window.
        onShowBizBlock()
    }
}
