/*
 * Turns the option screen's choices into an AddAccountInteractor.Param and adds the account. It
 * then sets the security policy and, for Gmail-protocol accounts, reports user info to analytics.
 * Next it runs the auto-verify operation on the IO dispatcher and, if the calling scope is still
 * active, hands the result to a closure on the Main dispatcher. Each step suspends until the
 * previous one finishes, so the main-thread closure always sees the finished account.
 */
package so.rework.app.ui.screens.account.setup.option

import com.ninefolders.hd3.data.interactor.account.AccountSetupAutoVerifyOperation
import com.ninefolders.hd3.data.interactor.account.AddAccountInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.AppItem

internal class DefaultOptionAccountComponentOnNextClosure1x1(
    private val component: DefaultOptionAccountComponent,
    private val emailApp: AppItem?,
    private val calendarApp: AppItem?,
    private val contactApp: AppItem?,
    private val addAccountUseCase: AddAccountInteractor
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val account = component.account
        // A missing or unchecked item counts as false. Notifications, unlike the apps, turn on
        // whenever an email item exists, even when it is unchecked.
        val isUseEmailApp = emailApp?.checked ?: false
        val isUseEmailNotifications = emailApp != null
        val isUseCalendarApp = calendarApp?.checked ?: false
        val isUseContactApp = contactApp?.checked ?: false

        val isUseInboxFocusedChecked = component._focusedInbox.value.isUseInboxFocused

        // A null inbox-categories value is sent as false.
        val param = AddAccountInteractor.Param(
            account = account,
            useEmailApp = isUseEmailApp,
            useCalendarApp = isUseCalendarApp,
            useContactApp = isUseContactApp,
            isUseEmailNotifications = isUseEmailNotifications,
            isUseInboxFocusedChecked = isUseInboxFocusedChecked,
            inboxCategoryEnabled = component._useInboxCategories.value ?: false
        )

        val accountRepository = ServiceLocator.accountRepository
        val newAccount = addAccountUseCase(param)

        val securityPolicyManager = ServiceLocator.securityPolicyManager
        // The policy is keyed by the component's account id, not by the object the interactor
        // returned.
        securityPolicyManager.setAccountPolicy(component.account.id, component.policy, null)

        if (component.account.isGmailProtocolType) {
            val analyticsManager = ServiceLocator.analyticsManager
            analyticsManager.reportUserInfo()
        }

        // The repository is asked only after addAccountUseCase has run, and the bit is ORed in so
        // existing flags stay set.
        if (accountRepository.isFirstAccount) {
            newAccount.flags = newAccount.flags or 0x2000000
        }
        val autoVerifyOperation = AccountSetupAutoVerifyOperation(ServiceLocator)
        // Suspends until the auto-verify closure returns its Boolean on the IO dispatcher.
        val isReportAutoVerifySuccess = withContext(
            Dispatchers.IO,
            DefaultOptionAccountComponentOnNextResultClosure1x1x1(autoVerifyOperation, newAccount)
        )

        if (!scope.isActive) {
            // The parent coroutine has been cancelled. So we just return.
            return
        }

        // Passes the verify result, the component and the new account to a closure on the Main
        // dispatcher.
        withContext(
            Dispatchers.Main,
            DefaultOptionAccountComponentOnNextClosure1x1x1(isReportAutoVerifySuccess, component, newAccount)
        )
    }
}
