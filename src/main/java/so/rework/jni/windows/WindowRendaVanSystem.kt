package so.rework.jni.windows

import com.ninefolders.hd3.domain.manager.NetworkManager
import so.rework.app.data.ServiceLocator
import so.rework.jni.MoveToApplicationsInfo
import so.rework.jni.NativeLibLoader
import so.rework.jni.RendaVanSystem

/**
 * [RendaVanSystem] implementation for Window
 *
 * @param networkManager the network manager to check the status of network.
 */
class WindowRendaVanSystem(private val networkManager: NetworkManager) : RendaVanSystem {

    /**
     * A handle referencing a "peer" object on the native side, or zero if not yet instantiated.
     */
    private var nativePeer: Long = 0

    /**
     * Link this WindowRendaVanSystem object to its native peer object and return its handle.
     */
    private external fun nativeAttach(aumid: String): Long

    /**
     * Check if the network is reachable.
     */
    private external fun isNetworkReachable(peer: Long): Boolean

    /**
     * Start monitoring network connectivity changes.
     */
    private external fun startNetworkMonitoring(peer: Long)

    /**
     * Stop monitoring network connectivity changes.
     */
    private external fun stopNetworkMonitoring(peer: Long)

    @Synchronized
    private fun ensureNativePeer(): Boolean {
        if (nativePeer == 0L) {
            // Both attach paths, here and in getInstance, must pass this same aumid string.
            nativePeer = nativeAttach("Officemail_gy5v4nmh1jaa6")
        }
        return nativePeer != 0L
    }

    /**
     * Unlike the Mac version, there is no catch around the native calls here, so anything they
     * throw reaches the caller.
     */
    override fun isNetworkReachable(): Boolean {
        if (ensureNativePeer()) {
            return isNetworkReachable(nativePeer)
        }
        return false
    }

    override fun startNetworkMonitoring() {
        if (ensureNativePeer()) {
            startNetworkMonitoring(nativePeer)
        }
    }

    override fun stopNetworkMonitoring() {
        if (ensureNativePeer()) {
            stopNetworkMonitoring(nativePeer)
        }
    }

    /**
     * The move check never applies on this platform, so the result is always all-false.
     */
    override fun checkShouldMoveToApplications(): MoveToApplicationsInfo = MoveToApplicationsInfo(
        shouldMove = false,
        needsAuthorization = false,
        isInDownloads = false,
        isUserApplications = false
    )

    /**
     * Passes the OS network reachability state to the network manager.
     */
    fun onNetworkChanged(isConnected: Boolean) {
        networkManager.setOSNetworkReachabilityState(isConnected)
    }

    companion object {
        @JvmStatic
        private external fun nativeInitClass()

        /**
         * Null means loading has not been tried yet. It is set to false before the attempt, so a
         * failed load is never retried.
         */
        private var IS_ENABLED: Boolean? = null

        private var mailSystem: WindowRendaVanSystem? = null

        fun isRendaVanLoaded(): Boolean {
            return IS_ENABLED ?: false
        }

        fun isRendaVanSystemEnabled(): Boolean {
            if (IS_ENABLED != null) {
                return IS_ENABLED!!
            }

            IS_ENABLED = false
            try {
                NativeLibLoader.loadLibrary("RendaVanSystem")
                nativeInitClass()
            } catch (e: Throwable) {
                e.printStackTrace()
                return false
            }

            IS_ENABLED = true
            return true
        }

        @Synchronized
        fun getInstance(): WindowRendaVanSystem {
            if (mailSystem == null) {
                mailSystem = WindowRendaVanSystem(ServiceLocator.networkManager)
                // Attaches at creation time. A zero handle is retried by ensureNativePeer on later
                // calls.
                mailSystem!!.nativePeer = mailSystem!!.nativeAttach("Officemail_gy5v4nmh1jaa6")
            }
            return mailSystem!!
        }
    }
}
