/*
 * Contract for the account naming step: person, policy and sent-name flags are fixed values, while
 * showEmpty can change and is observed; onNext receives the entered display name.
 */
package so.rework.app.ui.screens.account.setup.name

import com.ninefolders.hd3.domain.model.virtual.Person
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

interface NameAccountComponent : ProgressBehaviorComponent, ErrorBehaviorComponent, HelpSetupComponent {
    val person: Person
    val showPolicy: Boolean
    val showSentName: Boolean
    val showEmpty: StateFlow<Boolean>

    fun onNext(displayName: String)
}
