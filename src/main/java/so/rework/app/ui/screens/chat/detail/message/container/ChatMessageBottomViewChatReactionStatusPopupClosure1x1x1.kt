/*
 * Suspend callback that, when invoked, loads the workspace account from the service locator's
 * account repository and stores it in the shared account state.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.entity.AccountEntity

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

internal class ChatMessageBottomViewChatReactionStatusPopupClosure1x1x1(
    private val account: MutableState<AccountEntity?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        account.value = ServiceLocator.accountRepository.workspaceAccount
    }
}
