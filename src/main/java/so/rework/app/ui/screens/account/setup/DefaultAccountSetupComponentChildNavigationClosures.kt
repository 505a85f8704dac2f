package so.rework.app.ui.screens.account.setup

import com.ninefolders.hd3.domain.entity.AccountEntity
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator

/**
 * Loads the stored account of the Option screen again; null when it was never saved or is gone.
 */
internal class DefaultAccountSetupComponentChildAccountClosure10x1x1(
    private val config: DefaultAccountSetupComponent.Config,
) : suspend (CoroutineScope) -> AccountEntity? {
    override suspend fun invoke(scope: CoroutineScope): AccountEntity? {
        // Any configuration other than Option yields null.
        val account = (config as? DefaultAccountSetupComponent.Config.Option)?.account ?: return null
        // An id of zero or below means the account was never stored, so the repository is not
        // asked.
        if (account.id <= 0) return null
        return ServiceLocator.accountRepository.getAccount(account.id)
    }
}

/** popWhile: drops configurations from the top until Landing is on top (Landing stays when nothing else is left). */
internal class DefaultAccountSetupComponentChildInvokeSuspendInlinedPopWhileClosure10x1x1 :
        (List<DefaultAccountSetupComponent.Config>) -> List<DefaultAccountSetupComponent.Config> {
    /**
     * For example, [Landing, Manual, Basic] becomes [Landing], and [Manual, Basic] drops to empty
     * and becomes [Landing].
     */
    override fun invoke(stack: List<DefaultAccountSetupComponent.Config>): List<DefaultAccountSetupComponent.Config> =
        stack.dropLastWhile { it !is DefaultAccountSetupComponent.Config.Landing }
            .ifEmpty { listOf(DefaultAccountSetupComponent.Config.Landing) }
}

/**
 * Completion callback of the popWhile. It ignores both stacks.
 */
internal class DefaultAccountSetupComponentChildInvokeSuspendInlinedPopWhileClosure10x1x2 :
        (List<DefaultAccountSetupComponent.Config>, List<DefaultAccountSetupComponent.Config>) -> Unit {
    override fun invoke(newStack: List<DefaultAccountSetupComponent.Config>, oldStack: List<DefaultAccountSetupComponent.Config>) = Unit
}

/** push: puts the configuration on top of the stack. */
internal class DefaultAccountSetupComponentChildInvokeSuspendInlinedPushDefaultClosure4x1x1(
    private val config: DefaultAccountSetupComponent.Config,
) : (List<DefaultAccountSetupComponent.Config>) -> List<DefaultAccountSetupComponent.Config> {
    /**
     * Nothing is removed first, so the stack always grows by one, even when an equal configuration
     * is already on it.
     */
    override fun invoke(stack: List<DefaultAccountSetupComponent.Config>): List<DefaultAccountSetupComponent.Config> =
        stack + config
}

/**
 * Completion callback of the push. It does nothing.
 */
internal class DefaultAccountSetupComponentChildInvokeSuspendInlinedPushDefaultClosure4x1x2 :
        (List<DefaultAccountSetupComponent.Config>, List<DefaultAccountSetupComponent.Config>) -> Unit {
    override fun invoke(newStack: List<DefaultAccountSetupComponent.Config>, oldStack: List<DefaultAccountSetupComponent.Config>) = Unit
}
