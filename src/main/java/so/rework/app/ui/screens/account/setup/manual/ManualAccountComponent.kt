/*
 * What the manual server choice page needs: the address to show, the types to offer, and back and
 * select actions.
 */
package so.rework.app.ui.screens.account.setup.manual

import so.rework.app.ui.model.ServerType
import so.rework.app.ui.screens.base.component.HelpSetupComponent

interface ManualAccountComponent : HelpSetupComponent {
    val emailAddress: String
    val serverTypes: List<ServerType>
    val onBack: () -> Unit

    fun onSelect(serverType: ServerType)
}
