/*
 * Defines the contract for a contacts screen. It lays out a navigation drawer, a contact list and
 * a contact detail as Decompose panels, and also carries error, progress, user-action dialog and
 * contact-search behavior. State that changes over time, such as the current folder, sync progress
 * and customer contact labels, is exposed as StateFlows, while a few values are read directly.
 */
package so.rework.app.ui.screens.contacts

import com.arkivanov.decompose.router.panels.ChildPanels
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.base.AppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.contacts.details.ContactDetailComponent
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState
import so.rework.app.ui.screens.contacts.drawer.NavigationCompanyDrawerComponent
import so.rework.app.ui.screens.contacts.list.ContactDetailConfig
import so.rework.app.ui.screens.contacts.list.ContactListComponent
import so.rework.app.ui.screens.contacts.list.ContactListConfig
import so.rework.app.ui.screens.contacts.toolbar.ContactsTabType

interface CompanyContactsPaneComponent:
    AppPaneComponent,
    ErrorBehaviorComponent,
    UserActionDialogComponent,
    ProgressBehaviorComponent,
    SearchComponent<SearchState.ContactSearchState> {
    /**
     * In ChildPanels order, the drawer fills the main slot, the list fills the details slot and
     * the contact detail fills the extra slot; the drawer's config type is left as a star
     * projection.
     */
    val panels: Value<ChildPanels<*, NavigationCompanyDrawerComponent, ContactListConfig, ContactListComponent, ContactDetailConfig, ContactDetailComponent>>
    /**
     * Holds null while there is no current folder.
     */
    val currentFolder: StateFlow<NavigationFolder?>
    val useCompanyContacts: StateFlow<Boolean>
    val isSyncing: StateFlow<Boolean>
    /**
     * A plain value rather than a flow, so it gives a starting position; later changes are
     * reported through updatePositionPercentage.
     */
    val initialPositionPercentage: Float
    val account: Account?
    val customerContactLabels: StateFlow<CustomerContactLabelState>

    fun onSyncNow()
    /**
     * Synchronous read alongside the useCompanyContacts flow, for callers that need the value
     * without collecting it.
     */
    fun useCompanyContacts(): Boolean
    fun onSelectTab(tab: ContactsTabType)
    fun getCurrentContactsTab(): ContactsTabType
    fun updatePositionPercentage(pct: Float)
}
