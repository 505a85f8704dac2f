/*
 * Declares the services settings contract: a fixed list of menu items, the currently selected item
 * as a flow, and a selection method. It also declares a child stack whose active ServiceState
 * decides which page is drawn. The contract brings in the progress, error and user-action dialog
 * component types as well.
 */
package so.rework.app.ui.screens.settings.services

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.settings.services.officenote.OfficeNoteShareOptionsComponent
import so.rework.app.ui.screens.settings.services.officenote.OfficeNoteLoginComponent
import so.rework.app.ui.screens.settings.services.directcloud.LinkShareOptionsComponent
import so.rework.app.ui.screens.settings.services.directcloud.CloudStorageLoginComponent
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value

interface SettingServiceComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val currentItem: StateFlow<ServiceMenuItem?>
    val serviceMenuList: List<ServiceMenuItem>
    val childStack: Value<ChildStack<*, SettingServiceComponent.ServiceState>>
    fun selectServiceMenu(item: ServiceMenuItem)

    /**
     * Loading carries no component. Every other state wraps the component its page view needs,
     * giving one login page and one share-options page for each service.
     */
    sealed class ServiceState {
        data object Loading : ServiceState()
        class LinkShareOptions(val component: LinkShareOptionsComponent) : ServiceState()
        class CloudStorageLogin(val component: CloudStorageLoginComponent) : ServiceState()
        class OfficeNoteLogin(val component: OfficeNoteLoginComponent) : ServiceState()
        class OfficeNoteShareOptions(val component: OfficeNoteShareOptionsComponent) : ServiceState()
    }
}
