package so.rework.app.ui.windows

import app.rendavan.desktop.webview.WebViewEngine
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.AppWindowClass
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import so.rework.app.system.OS
import so.rework.app.ui.screens.settings.SettingTabConfig

// This file shows part of the class DefaultAppRouter. This part deals with dismissing
// access-denied windows, opening settings, exiting windows and the application, bringing
// windows to the front, restarting the app and adding event windows.
// Members of the class used here, declared in other parts:
//   private fun createMainWindow(): MainWindow
// 윈도우 매니저는 윈도우(window) 객체들을 관리한다. 

// 코루틴 프로세싱으로 동작한다.
class DefaultAppRouter(
    private val webViewEngine: WebViewEngine,
    private val appScope: CoroutineScope,
    private val accessDeniedMutex: Mutex,
    private val _windows: MutableStateFlow<List<AppWindow<*>>>,
    val windows: StateFlow<List<AppWindow<*>>>,
    private val os: OS
): AppRouter {
    // [IpBlock] Dismiss the IP-block overlay.  Removes the first
    // [AccessDeniedWindow] in the stack, if any; other windows are left
    // untouched.
    //
    // Serialized via [accessDeniedMutex] so rapid successive dismisses cannot
    // double-pop.  Using `firstOrNull { ... }` + `windows.value` read inside
    // the lock guarantees we operate on a fresh snapshot.
    override suspend fun dismissAccessDenied() {
        accessDeniedMutex.withLock {
            val topAccessDenied = windows.value.firstOrNull { it is AccessDeniedWindow }
            if (topAccessDenied != null) {
                LogTimber.d("[IpBlock] dismiss access-denied window")
                val newWindows = _windows.value.toMutableList()
                newWindows.remove(topAccessDenied)
                _windows.emit(newWindows)
            }
        }
    }

    override fun showSettings(argument: SettingsWindowArg?) {
        appScope.launch {
            // Without an account there is nothing to configure, so the main
            // window is brought to the front instead.
            val hasAccount = withContext(Dispatchers.IO) { hasAnyAccount() }
            if (!hasAccount) {
                bringToFront(AppWindowClass.Main)
                return@launch
            }
            val settingsWindow = windows.value.firstOrNull { it is SettingsWindow} as? SettingsWindow
            if (settingsWindow != null) {
                if (argument != null) {
                    settingsWindow.changeScreenPage(argument.defaultPage)
                }
                settingsWindow.bringToFront()
            } else {
                val newWindows = _windows.value.toMutableList()
                val arg = argument ?: SettingsWindowArg(SettingTabConfig.AccountConfig())
                newWindows.add(SettingsWindow(this@DefaultAppRouter, webViewEngine, arg))
                _windows.emit(newWindows)
            }
        }
    }

    override suspend fun exit(window: AppWindow<*>): Boolean {
        // platform 이 macOS 인 경우 
        // the main window stays in the list and the call reports that
        // nothing was removed.
        if (window.windowClass == AppWindowClass.Main && os == OS.MAC) {
            return false
        }
        val newWindows = _windows.value.toMutableList()
        newWindows.remove(window)
        _windows.emit(newWindows)
        return true
    }

    override suspend fun bringToFront(windowClass: AppWindowClass) {
       val window = windows.value.firstOrNull { it.windowClass == windowClass }
       window?.bringToFront()
    }
    override suspend fun exitApplication() {
        // Snapshot the current stack + log the caller's stack trace so we can
        // tell which path is tearing down the session when [exitApplication]
        // runs.
        val windowClasses = windows.value.map { it.windowClass }
        LogTimber.w(
            "[ReauthDbg][exit] exitApplication() → emit(emptyList). " +
                "before=" + windowClasses + "\n" +
                Throwable("exitApplication caller").stackTraceToString()
        )
        _windows.emit(emptyList())
    }

    override fun shouldExitApp(): Boolean {
        val ret =
            when (os) {
                OS.UNKNOWN, OS.WINDOWS, OS.LINUX -> {
                    // Close entire application when no main, expired,
                    // biz-block or add-account window is left.
                    windows.value.none {
                        it.windowClass == AppWindowClass.Main ||
                            it.windowClass == AppWindowClass.Expired ||
                            it.windowClass == AppWindowClass.BizBlock ||
                            it.windowClass == AppWindowClass.AddAccount
                    }
                }
                OS.MAC -> windows.value.isEmpty()
            }
        if (ret) {
            LogTimber.w(
                "[ReauthDbg][exit] shouldExitApp=true os=$os " +
                    "windows=${windows.value.map { it.windowClass }}"
            )
        }
        return ret
    }

    override suspend fun appRestart() {
        // Replace every open window with a fresh main window.
        val windows = listOf(createMainWindow())
        _windows.emit(windows)
    }

    override fun addEvent(accountId: Long, date: LocalDate, isAllDay: Boolean) {
        appScope.launch {
            val newWindows = _windows.value.toMutableList()
            // New event on the given date.
            val arg = EventEditWindowArg(0L, isAllDay, date, null, null, null, false, false)
            newWindows.add(EventEditWindow(webViewEngine, arg, this@DefaultAppRouter))
            _windows.emit(newWindows)
        }
    }
}
