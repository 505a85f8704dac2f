/*
 * Lists the server types offered for manual setup and forwards the user's pick to the owner's
 * callback; help behavior is delegated to the given component.
 */
package so.rework.app.ui.screens.account.setup.manual

import com.arkivanov.decompose.ComponentContext
import so.rework.app.ui.model.ServerType
import so.rework.app.ui.model.SetupData
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent

class DefaultManualAccountComponent(
    componentContext: ComponentContext,
    val setupData: SetupData,
    override val onBack: () -> Unit,
    private val onServerSelected: (ServerType) -> Unit,
    private val helpComponent: HelpSetupComponent,
) : BaseComponent(componentContext), ManualAccountComponent, HelpSetupComponent by helpComponent {

    override val emailAddress: String get() = setupData.emailAddress

    /**
     * Filtered once at construction, in enum order: a type is offered if supported, IMAP-based or
     * iCloud.
     */
    override val serverTypes: List<ServerType> = ServerType.entries.filter { it.supported || it.isImap() || it == ServerType.ICloud }

    override fun onSelect(serverType: ServerType) {
        onServerSelected(serverType)
    }
}
