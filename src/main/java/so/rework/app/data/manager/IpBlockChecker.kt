package so.rework.app.data.manager

import com.ninefolders.hd3.LogTimber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator

/**
 * 서버에 IP 차단 상태 확인.
 *
 * 동작 원칙:
 *  - 한 번의 호출당 1회 시도, UNKNOWN 결과 후 backoff 60초.
 */
object IpBlockChecker {

    /** UNKNOWN 결과(네트워크 실패/타임아웃) 후 재시도 금지 창. */
    private const val UNKNOWN_BACKOFF_MS = 60_000L

    /** ipcheck 호출자 await 한도. 이 시간 초과 시 caller가 UNKNOWN으로 종결. */
    private const val AWAIT_TIMEOUT_MS = 10_000L

    @Volatile
    private var unknownBackoffUntil: Long = 0L

    /**
     * IP 차단 여부 확인. backoff 창 내이면 즉시 UNKNOWN 반환 (네트워크 호출 없음).
     *
     * @param bypassBackoff true면 backoff 창을 무시하고 확인.
     */
    suspend fun check(bypassBackoff: Boolean = false): IpBlockCheck {
        // Passing bypassBackoff forces a network check even inside the window. Outside the window
        // the check always runs.
        if (!bypassBackoff && System.currentTimeMillis() < unknownBackoffUntil) {
            LogTimber.d("[IpBlock] UNKNOWN backoff active → skip ipcheck")
            return IpBlockCheck.UNKNOWN
        }

        // appScope에서 시작하고 caller는 await만. caller cancel은 await를 cancel할 뿐.
        val deferred = ServiceLocator.appStateManager.appScope.async(Dispatchers.IO) {
            doCheck()
        }
        val result = try {
            // On timeout the deferred keeps running in appScope. Its late result is never read and
            // never touches the backoff.
            withTimeout(AWAIT_TIMEOUT_MS) { deferred.await() }
        } catch (e: TimeoutCancellationException) {
            LogTimber.w("[IpBlock] ipcheck await timeout ${AWAIT_TIMEOUT_MS}ms → UNKNOWN")
            IpBlockCheck.UNKNOWN
        }

        // A definite answer clears the window, and UNKNOWN (timeout included) opens a new one. For
        // example, an UNKNOWN at 1_000_000 ms makes every unforced call before 1_060_000 ms return
        // UNKNOWN without a network call.
        unknownBackoffUntil = when (result) {
            IpBlockCheck.UNKNOWN -> System.currentTimeMillis() + UNKNOWN_BACKOFF_MS
            else -> 0L
        }
        return result
    }

    /** backoff 즉시 해제. */
    fun resetBackoff() {
        unknownBackoffUntil = 0L
    }

    private suspend fun doCheck(): IpBlockCheck {
        try {
            val account = ServiceLocator.accountRepository.getWorkspaceAccountOrNull()
            // A missing account or an unsupported API counts as NOT_BLOCKED, so it never starts a
            // backoff.
            if (account == null) {
                LogTimber.d("[IpBlock] no workspace account → NOT_BLOCKED")
                return IpBlockCheck.NOT_BLOCKED
            }

            val api = ServiceLocator.nfalManager.createRendaVanApiManager(account)
            if (!api.isSupported()) {
                LogTimber.d("[IpBlock] api manager not supported → NOT_BLOCKED")
                return IpBlockCheck.NOT_BLOCKED
            }

            val resp = api.checkIpAllowed()
            LogTimber.d("[IpBlock] ipcheck ok: ip=${resp.ip}, allowed=${resp.allowed}, reason=${resp.reason}")
            return if (resp.allowed) IpBlockCheck.NOT_BLOCKED else IpBlockCheck.BLOCKED
        } catch (e: Exception) {
            LogTimber.w(e, "[IpBlock] ipcheck failed → UNKNOWN (will retry)")
            return IpBlockCheck.UNKNOWN
        }
    }
}
