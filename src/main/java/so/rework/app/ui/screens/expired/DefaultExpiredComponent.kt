/*
 * Drives a screen whose actions read the default account and workspace role from repositories
 * taken from ServiceLocator, and open fixed web pages in the system browser. Closing either raises
 * a logout prompt, when a default account exists, or exits the app. Logout shows a non-cancelable
 * progress dialog, runs its work on the IO dispatcher, then restarts the app through AppRouter.
 * Prompt and dialog visibility are exposed as state flows that the UI observes, and changes to
 * them are launched on the inherited coroutineScope.
 */
package so.rework.app.ui.screens.expired

import android.net.Uri

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.remove_account_loading

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRole
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogResultState
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter

class DefaultExpiredComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    appWindowClass: AppWindowClass
) : BaseAppWindowComponent(
    appRouter, componentContext, appWindowClass
), ExpiredComponent {
    /**
     * Fixed pages opened by subscribePlan, moreFunctions and requestFreeConsultation; only the
     * consulting page gets query parameters appended.
     */
    private val subscribePlanUrl =
        "https://org.vendor.example/ko/subscribe/membership"
    private val moreFunctionUrl =
        "https://vendor.example/content"

    private val consultingUrl =
        "https://scheduler.example/vendor/callbooking2"

    /**
     * Both repositories are fetched from ServiceLocator once, when the component is constructed.
     */
    private val workspaceRepository: WorkspaceRepository = ServiceLocator.workspaceRepository

    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository

    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(
        OpenPathInSystemUseCase(ServiceLocator.shellManager)
    )

    /**
     * True while the logout prompt should be visible; close sets it and closeLogoutDialog clears
     * it.
     */
    private val _showLogout = MutableStateFlow(false)
    override val showLogout: StateFlow<Boolean> = _showLogout.asStateFlow()

    /**
     * Backing state for loadingDialog; logout shows it and hides it again in its finally block.
     */
    private val _loadingDialog = DialogResultState<ProgressDialogState>()
    override val loadingDialog: StateFlow<DialogState<ProgressDialogState>> =
        _loadingDialog.dialogState

    /**
     * Returns an empty string, not null, when there is no default account.
     */
    override fun getEmailAddress(): String {
        return accountRepository.getDefaultAccount()?.emailAddress.orEmpty()
    }

    /**
     * Every role except Member counts as admin here.
     */
    override fun isAdmin(): Boolean {
        return workspaceRepository.workspaceRole != WorkspaceRole.Member
    }

    override fun close() {
        // With a signed-in account, ask about logging out; otherwise quit the app.
        if (accountRepository.hasAccount() && accountRepository.getDefaultAccount() != null) {
            // Both branches launch a coroutine, so the flow update or exit happens asynchronously
            // rather than inside close itself.
            coroutineScope.launch {
                _showLogout.emit(true)
            }
        } else {
            coroutineScope.launch {
                appRouter.exitApplication()
            }
        }
    }

    override fun closeLogoutDialog() {
        coroutineScope.launch {
            _showLogout.emit(false)
        }
    }

    override fun logout() {
        coroutineScope.launch {
            _loadingDialog.showDialog(
                DialogInfo(
                    null,
                    message = StringValue(Res.string.remove_account_loading),
                    cancelable = false
                )
            )
            // The finally block hides the dialog even if the IO work throws; the exception still
            // propagates out of the launched coroutine.
            try {
                // The work runs on Dispatchers.IO while this coroutine suspends until it finishes.
                withContext(Dispatchers.IO, DefaultExpiredComponentLogoutClosure1x1(this@DefaultExpiredComponent))
                delay(500)
                appRouter.appRestart()
            } finally {
                _loadingDialog.hideDialog()
            }
        }
    }

    override fun subscribePlan() {
        openUrlInBrowserUseCase(subscribePlanUrl)
    }

    override fun requestFreeConsultation() {
        // The zone id and the current local time are both sent, for example time_zone=Asia/Seoul
        // and a times value ending in an offset such as +09:00, since ZZ prints the offset with a
        // colon.
        val timezone = DateTimeZone.getDefault().id
        val times = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ").print(DateTime.now())

        val urlBuilder = Uri.parse(consultingUrl).buildUpon()
        urlBuilder.appendQueryParameter("time_zone", timezone)
        // appendQueryParameter percent-encodes values, so the plus sign and colons in times arrive
        // encoded.
        urlBuilder.appendQueryParameter("times", times)

        openUrlInBrowserUseCase(urlBuilder.build().toString())
    }

    override fun moreFunctions() {
        openUrlInBrowserUseCase(moreFunctionUrl)
    }
}
