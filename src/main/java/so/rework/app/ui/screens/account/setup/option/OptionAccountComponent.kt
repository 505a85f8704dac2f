/*
 * Contract for the account options step: flows of app sync choices, focused-inbox state and an
 * optional inbox-categories flag, each changed through its own onChange call; unlike the server
 * steps, it inherits no error behavior.
 */
package so.rework.app.ui.screens.account.setup.option

import com.ninefolders.hd3.domain.model.AppType
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.AppItem
import so.rework.app.ui.model.FocusedInboxUse
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

interface OptionAccountComponent : ProgressBehaviorComponent, HelpSetupComponent {
    val appItems: StateFlow<List<AppItem>>
    val focusedInbox: StateFlow<FocusedInboxUse>
    val useInboxCategories: StateFlow<Boolean?>
    val onBack: () -> Unit

    fun onNext()
    fun onChangeAppItem(appType: AppType, checked: Boolean)
    fun onChangeFocusedInbox(checked: Boolean)
    fun onChangeUseInboxCategories(use: Boolean)
}
