/*
 * Updates the extra panel from a contact detail config through the component's panel navigation.
 */
package so.rework.app.ui.screens.contacts

import com.arkivanov.decompose.router.panels.navigate

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.contacts.list.ContactDetailConfig

internal class DefaultCompanyContactsPaneComponentListComponentClosure2x1(
    private val component: DefaultCompanyContactsPaneComponent,
    private val detailConfig: ContactDetailConfig
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.navigation.navigate { panels ->
            if (detailConfig.contact == null) {
                panels.copy(extra = null)
            } else {
                panels.copy(extra = detailConfig)
            }
        }
    }
}
