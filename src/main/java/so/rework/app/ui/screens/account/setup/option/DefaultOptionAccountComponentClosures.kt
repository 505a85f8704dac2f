package so.rework.app.ui.screens.account.setup.option

import com.ninefolders.hd3.data.interactor.account.AccountSetupAutoVerifyOperation
import com.ninefolders.hd3.domain.entity.AccountEntity
import kotlinx.coroutines.CoroutineScope

/** Whether the account's server offers a focused inbox. */
internal class DefaultOptionAccountComponentSupportClosure1x1(
    private val component: DefaultOptionAccountComponent,
) : suspend (CoroutineScope) -> Boolean {
    /**
     * The scope is not used; the result is exactly what checkAccountSupport returns.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        component.focusedInboxManager.checkAccountSupport()
}

/** Runs the automatic verification of the new account. */
internal class DefaultOptionAccountComponentOnNextResultClosure1x1x1(
    private val operation: AccountSetupAutoVerifyOperation,
    private val account: AccountEntity,
) : suspend (CoroutineScope) -> Boolean {
    /**
     * Returns the operation's own result for this account.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = operation(account)
}

/** Back on the main thread: hands the created account to the next step (verified or not, it is set up). */
internal class DefaultOptionAccountComponentOnNextClosure1x1x1(
    private val isReportAutoVerifySuccess: Boolean,
    private val component: DefaultOptionAccountComponent,
    private val account: AccountEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // component.policy is read when this runs, not when the closure was built.
        component.onNext(account, component.policy)
    }
}
