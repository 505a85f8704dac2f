/*
 * Builds the detail component for a detail config by casting the stored receiver to the pane
 * component and calling its detailComponent. A receiver of another type throws ClassCastException.
 */
package so.rework.app.ui.screens.contacts

import com.arkivanov.decompose.ComponentContext
import so.rework.app.ui.screens.contacts.details.ContactDetailComponent
import so.rework.app.ui.screens.contacts.list.ContactDetailConfig

internal class DefaultCompanyContactsPaneComponent_panelsClosure2(
    private val receiver: Any,
) : (ContactDetailConfig, ComponentContext) -> ContactDetailComponent {
    override fun invoke(config: ContactDetailConfig, componentContext: ComponentContext): ContactDetailComponent =
        (receiver as DefaultCompanyContactsPaneComponent).detailComponent(config, componentContext)
}
