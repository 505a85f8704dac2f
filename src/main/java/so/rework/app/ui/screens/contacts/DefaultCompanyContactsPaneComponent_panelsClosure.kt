/*
 * Builds the list component for a list config by casting the stored receiver to the pane component
 * and delegating to its listComponent. A receiver of any other type throws ClassCastException.
 */
package so.rework.app.ui.screens.contacts

import com.arkivanov.decompose.ComponentContext
import so.rework.app.ui.screens.contacts.list.ContactListComponent
import so.rework.app.ui.screens.contacts.list.ContactListConfig

internal class DefaultCompanyContactsPaneComponent_panelsClosure(
    private val receiver: Any,
) : (ContactListConfig, ComponentContext) -> ContactListComponent {
    override fun invoke(config: ContactListConfig, componentContext: ComponentContext): ContactListComponent =
        (receiver as DefaultCompanyContactsPaneComponent).listComponent(config, componentContext)
}
