package so.rework.app.ui.components.recipient

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.manager.SearchContactsManager
import com.ninefolders.hd3.domain.model.virtual.Account

import kotlinx.coroutines.CoroutineScope

/**
 * Checks whether [address] is an internal contact for the given [account]
 * (an absent account or e-mail address is treated as an empty string).
 */
internal class OxRecipientTextFieldOxRecipientTextFieldIsInternalClosure4x8x1x1x3x1(
    private val searchContactManager: SearchContactsManager,
    private val account: Account?,
    private val address: Address,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // orEmpty covers both a null account and a null emailAddress, giving an empty string in
        // either case.
        val accountEmail = account?.emailAddress.orEmpty()
        return searchContactManager.internalContactChecker(accountEmail, address.address)
    }
}
