/*
 * Picks the current OS's native integration behind one interface for network reachability,
 * monitoring and the move-to-Applications check; getInstance yields null unless the vendor flag is
 * set and the library loads.
 */
package so.rework.jni

import so.rework.app.data.ServiceLocator
import so.rework.app.system.OS
import so.rework.app.system.currentOs
import so.rework.jni.mac.MacRendaVanSystem
import so.rework.jni.windows.WindowRendaVanSystem

interface RendaVanSystem {

    fun isNetworkReachable(): Boolean

    fun startNetworkMonitoring()

    fun stopNetworkMonitoring()

    fun checkShouldMoveToApplications(): MoveToApplicationsInfo

    companion object {

        /**
         * Checks the vendor flag first, so the native library is never loaded when it is off.
         */
        private fun isRendaVanSystemEnabled(): Boolean {
            if (!ServiceLocator.vendor.userNativeSystemNotification) {
                return false
            }
            return when (currentOs) {
                OS.MAC -> MacRendaVanSystem.isRendaVanSystemEnabled()
                OS.WINDOWS -> WindowRendaVanSystem.isRendaVanSystemEnabled()
                else -> false
            }
        }

        /**
         * Returns null until an earlier getInstance call has loaded the native library, so it
         * never starts a load itself.
         */
        fun getInstanceIfLoaded(): RendaVanSystem? {
            val loaded = when (currentOs) {
                OS.MAC -> MacRendaVanSystem.isRendaVanLoaded()
                OS.WINDOWS -> WindowRendaVanSystem.isRendaVanLoaded()
                else -> false
            }
            if (!loaded) {
                return null
            }
            return getInstance()
        }

        fun getInstance(): RendaVanSystem? {
            if (!isRendaVanSystemEnabled()) {
                return null
            }

            return when (currentOs) {
                OS.MAC -> MacRendaVanSystem.getInstance()
                OS.WINDOWS -> WindowRendaVanSystem.getInstance()
                else -> null
            }
        }

        /**
         * Called for its side effect of loading the library and creating the platform singleton;
         * the result is discarded.
         */
        fun init() {
            // Get instance..
            RendaVanSystem.getInstance()
        }
    }
}
