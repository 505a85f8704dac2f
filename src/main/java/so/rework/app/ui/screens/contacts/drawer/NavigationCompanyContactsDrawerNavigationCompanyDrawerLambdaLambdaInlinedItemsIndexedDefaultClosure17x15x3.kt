/*
 * Renders one company-contact folder row of a lazy list from its index, choosing the row view and
 * its callbacks by folder kind. Organization-chart entries show as indented items. Root folders
 * show as expandable root rows, and the Category root also carries label controls. Other folders
 * show as plain items. Whether the Category root and the non-root folders appear depends on the
 * customer-contact expand flag. That flag is read from a State, so the row recomposes when it
 * changes. Every shown row is highlighted by comparing the current drawer selection with its item.
 */
package so.rework.app.ui.screens.contacts.drawer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.contacts.drawer.component.CompanyContactFolderDrawerItemView
import so.rework.app.ui.screens.contacts.drawer.component.CompanyContactFolderDrawerRootItemView

class NavigationCompanyContactsDrawerNavigationCompanyDrawerLambdaLambdaInlinedItemsIndexedDefaultClosure17x15x3(
    private val items: List<*>,
    private val selectionDelegate: State<NavigationFolder?>,
    private val component: NavigationCompanyDrawerComponent,
    private val closeDrawer: () -> Unit,
    private val customerContactExpandDelegate: State<Boolean>,
    private val customerContactLabelExpandDelegate: State<Boolean>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(thisItems: LazyItemScope, index: Int) {
        // Every list element must be a CompanyContactFolderWithLabel; any other element makes this
        // cast throw.
        val item = items[index] as CompanyContactFolderWithLabel
        when {
            // Organization-chart entries are matched first. So they show even while the
            // customer-contact section is collapsed, and they never take the root-folder branches
            // below.
            CompanyContactFolderItem.OrganizationChart == item.companyContactFolder -> {
                CompanyContactFolderDrawerItemView(
                    modifier = Modifier,
                    item = item,
                    indent = true,
                    itemCount = item.count,
                    isSelectFolder = isSelectedFolder(selectionDelegate.value, item),
                    onItemSelected = NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x2x1(
                        component,
                        item,
                        closeDrawer
                    )
                )
            }
            else -> {
                // Root folders take this branch. Their kind decides whether the row gets label
                // controls and which expand flag drives it.
                if (item.isRootFolder) {
                    if (item.companyContactFolder == CompanyContactFolderItem.Category) {
                        // While the customer-contact section is collapsed, the Category root emits
                        // nothing for this index. It is hidden together with the non-root folders.
                        if (customerContactExpandDelegate.value) {
                            CompanyContactFolderDrawerRootItemView(
                                item = item,
                                indent = false,
                                labelExpandInAccountFilter = true,
                                itemCount = item.count,
                                isSelectFolder = isSelectedFolder(selectionDelegate.value, item),
                                onToggle = NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x2x2(
                                    component,
                                    item
                                ),
                                expand = customerContactLabelExpandDelegate.value,
                                onShowLabelDialog = ShowLabelEditorDialogAction(component)
                            )
                        }
                    } else {
                        // Any other root is always shown. Its expanded state follows the
                        // customer-contact flag, and toggling it goes through the component.
                        CompanyContactFolderDrawerRootItemView(
                            item = item,
                            indent = false,
                            itemCount = item.count,
                            isSelectFolder = isSelectedFolder(selectionDelegate.value, item),
                            onToggle = ToggleFolderAction(
                                component = component,
                                item = item
                            ),
                            expand = customerContactExpandDelegate.value,
                        )
                    }
                } else {
                    // Non-root folders appear only while the customer-contact section is expanded.
                    // Selecting one reports it and closes the drawer.
                    if (customerContactExpandDelegate.value) {
                        CompanyContactFolderDrawerItemView(
                            item = item,
                            indent = false,
                            itemCount = item.count,
                            isSelectFolder = isSelectedFolder(selectionDelegate.value, item),
                            onItemSelected = SelectFolderAction(
                                component = component,
                                item = item,
                                closeDrawer = closeDrawer
                            )
                        )
                    }
                }
            }
        }
    }
}
