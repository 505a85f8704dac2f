/*
 * Suspending step that saves out-of-office content for the component's account and keeps the
 * outcome in a shared reference for a later step to read.
 */
package so.rework.app.ui.screens.settings.accounts

import com.ninefolders.hd3.domain.entity.OOFContentEntity
import java.util.concurrent.atomic.AtomicReference

internal class DefaultAccountInfoComponentChangeVacationStateClosure1x1(
    private val result: AtomicReference<Result<Boolean>?>,
    private val component: DefaultAccountInfoComponent,
    private val oofEntity: OOFContentEntity
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Whatever the reference held before is replaced by this call's result.
        result.set(component.setOutOfOfficeInteractor(component.account.id, oofEntity))
    }
}
