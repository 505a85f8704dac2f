/*
 * Composable callback that picks the list view by the runtime type of the list component, then
 * composes the move progress dialog. The type check runs again on each recomposition.
 */
package so.rework.app.ui.screens.contacts

import androidx.compose.runtime.Composable
import so.rework.app.ui.screens.contacts.list.ContactListComponent
import so.rework.app.ui.screens.contacts.list.customer.CustomerContactListComponent
import so.rework.app.ui.screens.contacts.list.customer.CustomerContactListView
import so.rework.app.ui.screens.contacts.list.organization.OrganizationChartComponent
import so.rework.app.ui.screens.contacts.list.organization.OrganizationChartView
import so.rework.app.ui.screens.contacts.list.personal.PersonalContactListComponent
import so.rework.app.ui.screens.contacts.list.personal.PersonalContactListView

internal class CompanyContactsPaneViewContactListAndDetailClosure2x1(
    private val listComponent: ContactListComponent,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A subtype other than these three matches the empty else branch and draws no list, but
        // the dialog below is still composed.
        when (listComponent) {
            is OrganizationChartComponent -> {
                OrganizationChartView(listComponent)
            }

            is CustomerContactListComponent -> {
                CustomerContactListView(listComponent)
            }

            is PersonalContactListComponent -> {
                PersonalContactListView(listComponent)
            }

            else -> {}
        }

        // Sits outside the when, so it is composed for every list type with the same component.
        MoveProgressDialog(listComponent)
    }
}
