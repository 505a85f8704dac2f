package so.rework.jni.mac

import com.ninefolders.hd3.domain.manager.NetworkManager
import so.rework.app.data.ServiceLocator
import so.rework.app.desktop.BuildConfig
import so.rework.jni.MoveToApplicationsInfo
import so.rework.jni.NativeLibLoader
import so.rework.jni.RendaVanSystem

/**
 * [RendaVanSystem] implementation for MacOs
 *
 * @param networkManager the network manager to check the status of network.
 */
class MacRendaVanSystem(private val networkManager: NetworkManager) : RendaVanSystem {

    /**
     * A handle referencing a "peer" object on the native side, or zero if not yet instantiated.
     */
    private var nativePeer: Long = 0

    /**
     * Link this MacRendaVanSystem object to its native peer object and return its handle.
     */
    private external fun nativeAttach(): Long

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

    /**
     * Check if the application should be moved to the Applications folder.
     * Fills [outParams] with [needsAuthorization, isInDownloads, isUserApplications].
     * @return true if the application should be moved
     */
    private external fun shouldMoveToApplicationsFolder(peer: Long, outParams: BooleanArray): Boolean

    /**
     * Perform the move to Applications folder operation.
     * @return null on success, or an error message string on failure
     */
    private external fun performMoveToApplicationsFolder(peer: Long): String?

    @Synchronized
    private fun ensureNativePeer(): Boolean {
        // Attaches lazily. A zero handle means the attach failed, and the next call tries again.
        if (nativePeer == 0L) {
            nativePeer = nativeAttach()
        }
        return nativePeer != 0L
    }

    override fun isNetworkReachable(): Boolean {
        if (ensureNativePeer()) {
            try {
                return isNetworkReachable(nativePeer)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun startNetworkMonitoring() {
        if (ensureNativePeer()) {
            try {
                startNetworkMonitoring(nativePeer)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun stopNetworkMonitoring() {
        if (ensureNativePeer()) {
            try {
                stopNetworkMonitoring(nativePeer)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun checkShouldMoveToApplications(): MoveToApplicationsInfo {
        // Debug builds never report a move. Native failures also fall through to the all-false
        // result below.
        if (!BuildConfig.DEBUG && ensureNativePeer()) {
            try {
                // The native side fills slots 0..2 in the order needsAuthorization, isInDownloads,
                // isUserApplications; the reads below must keep that order.
                val outParams = BooleanArray(3)
                val shouldMove = shouldMoveToApplicationsFolder(nativePeer, outParams)
                return MoveToApplicationsInfo(
                    shouldMove = shouldMove,
                    needsAuthorization = outParams[0],
                    isInDownloads = outParams[1],
                    isUserApplications = outParams[2]
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return MoveToApplicationsInfo(
            shouldMove = false,
            needsAuthorization = false,
            isInDownloads = false,
            isUserApplications = false
        )
    }

    /**
     * Perform the move to Applications folder operation.
     * @return Result<Unit> - success if moved, failure with error message if failed
     */
    fun performMoveToApplications(): kotlin.Result<Unit> {
        // A missing peer or a thrown native error becomes a failed Result instead of an exception,
        // so callers only inspect the Result.
        if (ensureNativePeer()) {
            try {
                val error = performMoveToApplicationsFolder(nativePeer)
                // A null string from native means success. Any non-null string is turned into the
                // failure message.
                return if (error == null) {
                    kotlin.Result.success(Unit)
                } else {
                    kotlin.Result.failure(Exception(error))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                return kotlin.Result.failure(e)
            }
        }
        return kotlin.Result.failure(Exception("Native peer not available"))
    }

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
         * Null means loading has not been tried yet. False means it was tried and failed. True
         * means both the load and nativeInitClass succeeded.
         */
        private var IS_ENABLED: Boolean? = null

        private var mailSystem: MacRendaVanSystem? = null

        /**
         * Only reports an earlier load result and never triggers loading. It stays false until
         * isRendaVanSystemEnabled has run.
         */
        fun isRendaVanLoaded(): Boolean {
            return IS_ENABLED ?: false
        }

        fun isRendaVanSystemEnabled(): Boolean {
            if (IS_ENABLED != null) {
                return IS_ENABLED!!
            }

            // Set to false before trying, so a failed load or class init is recorded and never
            // retried.
            IS_ENABLED = false
            try {
                NativeLibLoader.loadLibrary("libRendaVanSystem")
                nativeInitClass()
            } catch (e: Throwable) {
                e.printStackTrace()
                return false
            }

            IS_ENABLED = true
            return true
        }

        @Synchronized
        fun getInstance(): MacRendaVanSystem {
            if (mailSystem == null) {
                mailSystem = MacRendaVanSystem(ServiceLocator.networkManager)
                // Attaches at creation time. If this returns zero, ensureNativePeer retries on
                // later calls.
                mailSystem!!.nativePeer = mailSystem!!.nativeAttach()
            }
            return mailSystem!!
        }
    }
}
