/*
 * Draws one account folder row in the drawer. Selecting it asks the component to toggle that
 * personal account folder, and the drawer stays open.
 */
package so.rework.app.ui.screens.contacts.drawer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import so.rework.app.ui.model.contacts.ContactAccountFolder
import so.rework.app.ui.screens.contacts.drawer.component.AccountFolderItemView

internal class NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x8x1(
    private val accountFolder: ContactAccountFolder,
    private val component: NavigationCompanyDrawerComponent,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(thisItem: LazyItemScope) {
        AccountFolderItemView(
            item = accountFolder,
            onItemSelected = { route ->
                component.onTogglePersonalAccountFolder(accountFolder)
            }
        )
    }
}
