package so.rework.app.ui.screens.contacts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import so.rework.app.ui.screens.contacts.details.ContactDetailComponent
import so.rework.app.ui.screens.contacts.details.ContactDetailView

/**
 * Reading hasContacts.value inside invoke makes this content recompose when the contact count
 * changes between empty and non-empty.
 */
internal class CompanyContactsPaneViewContactListAndDetailClosure2x3(
    private val detailComponent: ContactDetailComponent?,
    private val hasContacts: State<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Show the detail pane only when a contact is selected and the list is not empty
        if (detailComponent != null && hasContacts.value) {
            ContactDetailView(detailComponent)
        } else {
            // Also shown when a contact is still selected but the list has become empty.
            DetailsEmptyView()
        }
    }

}
