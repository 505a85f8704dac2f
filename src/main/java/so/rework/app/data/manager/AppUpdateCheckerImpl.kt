/*
 * Compares the version from UpdateServer with the build's own version and sets two dialog flags.
 * showUpdateUi is set when a newer build is offered. showUpdateVersionUi is set when a forced
 * check finds none. checkUpdateDialog applies the user's preference before checking, updateCheck
 * does the comparison, and the dismiss methods clear the flags.
 */
package so.rework.app.data.manager

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.CheckUpdateEnable
import com.ninefolders.hd3.domain.manager.AppUpdateChecker
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.desktop.BuildConfig

/**
 * Asks the update server for a newer build. The update server is a stand-in that offers no build,
 * so a check never finds an update; a forced check then says that this version is the latest.
 */
class AppUpdateCheckerImpl(
    private val preferenceRepository: PreferenceRepository,
) : AppUpdateChecker {

    private val _showUpdateUi = MutableStateFlow(false)
    override val showUpdateUi: StateFlow<Boolean> = _showUpdateUi.asStateFlow()

    private val _showUpdateVersionUi = MutableStateFlow(false)
    override val showUpdateVersionUi: StateFlow<Boolean> = _showUpdateVersionUi.asStateFlow()

    var latestVersion: String? = null
        private set

    override suspend fun updateCheck(): Boolean {
        val offered = UpdateServer.latestVersion()
        latestVersion = offered
        // A null offer counts as no update, so the flag and the result are both false.
        val available = offered != null && isNewer(offered, BuildConfig.VERSION_NAME)
        _showUpdateUi.value = available
        LogTimber.i("update check: current=${BuildConfig.VERSION_NAME}, offered=$offered, available=$available")
        return available
    }

    override suspend fun checkUpdateDialog(force: Boolean) {
        // When the preference is Manually, only a forced check runs.
        if (!force && preferenceRepository.checkUpdateEnable == CheckUpdateEnable.Manually) {
            return
        }
        val available = updateCheck()
        // Only a forced check reports that nothing newer exists; an automatic check stays silent.
        if (!available && force) {
            _showUpdateVersionUi.value = true
        }
    }

    fun dismissUpdate() {
        _showUpdateUi.value = false
    }

    fun dismissVersion() {
        _showUpdateVersionUi.value = false
    }

    /** Stand-in for the update server: it offers no build. */
    private object UpdateServer {
        fun latestVersion(): String? = null
    }

    companion object {
        fun isNewer(offered: String, current: String): Boolean {
            // Splits on dots and dashes; any part that is not a number, such as a text suffix,
            // counts as 0.
            val a = offered.split('.', '-').map { it.toIntOrNull() ?: 0 }
            val b = current.split('.', '-').map { it.toIntOrNull() ?: 0 }
            // Missing parts count as 0. For "1.10" against "1.9.3", the parts are [1,10] and
            // [1,9,3]; the first difference is at index 1, and 10 > 9 gives true. "1.2" against
            // "1.2.0" is equal throughout, so the result is false.
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x > y
            }
            return false
        }
    }
}
