/*
 * Draws the drawer row for the no-label entry as a swipeable label item. The row is highlighted
 * when the current drawer selection is a labelled company-contact folder with the same label id.
 * Tapping it reports the entry to the component and then closes the drawer.
 */
package so.rework.app.ui.screens.contacts.drawer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.drawer.component.LabelItemView

internal class NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x4x1(
    private val noLabel: CompanyContactFolderWithLabel,
    private val mailDrawerSelection: State<NavigationFolder?>,
    private val component: NavigationCompanyDrawerComponent,
    private val closeDrawer: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(thisItem: LazyItemScope) {
        LabelItemView(
            item = noLabel,
            useSwipe = true,
            isSelectFolder = if (mailDrawerSelection.value is CompanyContactFolderWithLabel) {
                noLabel.labelId == (mailDrawerSelection.value as CompanyContactFolderWithLabel).labelId
            } else {
                false
            },
            onItemSelected = {
                component.onItemSelected(noLabel)
                closeDrawer()
            },
        )
    }
}
