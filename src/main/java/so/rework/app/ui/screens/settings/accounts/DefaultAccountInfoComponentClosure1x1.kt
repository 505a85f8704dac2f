/*
 * Loads vacation settings for the account info screen. It builds a mail API manager from the
 * account entity. If the account is Gmail or the manager is supported, it shows the vacation
 * section, sets loading on, fetches settings by one of two routes and then sets loading off. If
 * neither condition holds, nothing is emitted.
 */
package so.rework.app.ui.screens.settings.accounts

import com.ninefolders.hd3.domain.entity.AccountEntity
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.Vacation

internal class DefaultAccountInfoComponentClosure1x1(
    private val accountEntity: AccountEntity,
    private val component: DefaultAccountInfoComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val manager = ServiceLocator.nfalManager.createRendaVanApiManager(component.accountEntityOrNull(accountEntity))
        if (component.account.isGmail || manager.isSupported()) {
            component._isGmail.emit(component.account.isGmail)
            component._showVacation.emit(true)
            component._loadingVacation.emit(true)
            if (!component.account.isGmail) {
                // Non-Gmail accounts read the vacation settings through the mail API
                if (manager.isSupported()) {
                    // An exception or a null result from the fetch leaves the vacation stream
                    // untouched, and loading is still cleared afterwards.
                    runCatching { manager.getVacation() }.getOrNull()?.let {
                        component._vacationInfo.emit(Vacation.create(it.toVacation()))
                    }
                }
            } else {
                // On the Gmail path, a failed lookup yields null, and that null is still passed to
                // Vacation.create along with the account.
                val result = component.getOutOfOfficeInteractor(component.accountId).getOrNull()
                component._vacationInfo.emit(Vacation.create(result, component.account))
            }
            component._loadingVacation.emit(false)
        }
    }
}

/**
 * Returns its argument unchanged; the receiver is not used.
 */
private fun DefaultAccountInfoComponent.accountEntityOrNull(accountEntity: AccountEntity): AccountEntity = accountEntity
