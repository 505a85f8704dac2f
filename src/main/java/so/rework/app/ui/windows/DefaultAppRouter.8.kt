package so.rework.app.ui.windows

import app.rendavan.desktop.webview.WebViewEngine
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultAppRouter(
    private val webViewEngine: WebViewEngine,
    private val appScope: CoroutineScope
) : AppRouter {

    private val _windows = MutableStateFlow<List<AppWindow<*>>>(emptyList())

    override fun showSignature(signatureKey: Long, signatureName: String, signatureBody: String) {
        appScope.launch {
            val hasAccount = withContext(Dispatchers.IO) {
                hasAccount()
            }

            // Without an account only the main window can be shown
            if (!hasAccount) {
                bringToFront(AppWindowClass.Main)
                return@launch
            }

            val window = windows.value.firstOrNull { it is SignatureWindow }
            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val args = SignatureWindowArg(signatureKey, signatureName, signatureBody)
            val newList = _windows.value.toMutableList()
            newList.add(SignatureWindow(webViewEngine, this@DefaultAppRouter, args))
            _windows.emit(newList)
        }
    }

    override suspend fun showEmailMigration() {

    }

    override fun showServerRule(account: Account) {
        appScope.launch {
            val hasAccount = withContext(Dispatchers.IO) {
                hasAccount()
            }

            if (!hasAccount) {
                bringToFront(AppWindowClass.Main)
                return@launch
            }

            val window = windows.value.firstOrNull { it is ServerRuleWindow }
            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val args = ServerRuleWindowArg(account)
            val newList = _windows.value.toMutableList()
            newList.add(ServerRuleWindow(this@DefaultAppRouter, args))
            _windows.emit(newList)
        }
    }

    override fun showManageSenders(account: Account) {
        appScope.launch {
            val hasAccount = withContext(Dispatchers.IO) {
                hasAccount()
            }

            if (!hasAccount) {
                bringToFront(AppWindowClass.Main)
                return@launch
            }

            val window = windows.value.firstOrNull { it is ManageSendersWindow }
            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val args = ManageSendersWindowArg(account)
            val newList = _windows.value.toMutableList()
            newList.add(ManageSendersWindow(this@DefaultAppRouter, args))
            _windows.emit(newList)
        }
    }

    private fun addWindow(appWindowClass: AppWindowClass, createWindow: () -> AppWindow<*>) {
        appScope.launch {
            val window = windows.value.firstOrNull { it.windowClass == appWindowClass }
            if (window != null) {
                window.bringToFront()
                return@launch
            }

            val newList = _windows.value.toMutableList()
            newList.add(createWindow())
            _windows.emit(newList)
        }
    }

}
