/*
 * Reports the result of saving a vacation rule. A missing rule object raises an error dialog;
 * otherwise the vacation supplied at construction is published to the component's vacation stream.
 */
package so.rework.app.ui.screens.settings.accounts

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.failed_to_save_oof
import com.rework.foundation.model.mailbox.RendaVanVacationInternal
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.Vacation

internal class DefaultAccountInfoComponentChangeVacationStateClosure1x3(
    private val rendaVanFilterRule: RendaVanVacationInternal?,
    private val component: DefaultAccountInfoComponent,
    private val mailboxVacation: Vacation
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only null counts as failure here; the rule's contents are not inspected.
        if (rendaVanFilterRule == null) {
            component._errorDialog.emit(AppError(message = StringValue(Res.string.failed_to_save_oof)))
            return
        }
        // The vacation passed in at construction is emitted, not anything read from the rule.
        component._vacationInfo.emit(mailboxVacation)
    }
}
