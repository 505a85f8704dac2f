package so.rework.app.data.manager

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.manager.ConnectionStateMonitor
import com.ninefolders.hd3.domain.manager.NetworkManager
import java.net.NetworkInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Watches this machine's network interfaces (no traffic is sent) and reports each change of reachability
 * to the network manager and the callback. Loopback counts: the servers this build talks to live on it.
 */
class ConnectionStateMonitorImpl(
    private val networkManager: NetworkManager,
    private val callback: ConnectionStateMonitor.Callback,
    private val intervalMillis: Long = 5_000L,
) : ConnectionStateMonitor {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var connected: Boolean? = null

    /**
     * Before the first probe, this reads as not connected.
     */
    override val isConnected: Boolean get() = connected ?: false

    init {
        scope.launch {
            while (isActive) {
                update(probe())
                delay(intervalMillis)
            }
        }
    }

    private fun probe(): Boolean =
        try {
            // Any interface that is up counts, loopback included. A null list counts as no
            // interfaces.
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any { it.isUp }
        } catch (e: Exception) {
            LogTimber.w(e, "network interfaces not readable")
            // An unreadable interface list counts as offline.
            false
        }

    private fun update(now: Boolean) {
        // Only changes are passed on. Repeated probes with the same result stay silent.
        if (connected == now) return
        connected = now
        networkManager.setOSNetworkReachabilityState(now)
        callback.onConnectionStateChanged(now)
    }

    override fun stop() {
        // Nothing restarts the loop after this. connected keeps its last value.
        scope.cancel()
    }
}
