package so.rework.app.ui.screens.contacts.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.contacts.drawer.component.PersonalContactFolderItemView

/** Whether [item] is the folder (or label) now shown. */
internal fun isSelectedFolder(selection: NavigationFolder?, item: CompanyContactFolderWithLabel): Boolean {
    if (selection !is CompanyContactFolderWithLabel) return false
    if (selection.companyContactFolder != item.companyContactFolder) return false
    return item.companyContactFolder != CompanyContactFolderItem.Category || selection.labelId == item.labelId
}

internal class NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x2x1(
    private val component: NavigationCompanyDrawerComponent,
    private val item: CompanyContactFolderWithLabel,
    private val closeDrawer: () -> Unit,
) : (CompanyContactFolderWithLabel) -> Unit {
    override fun invoke(it: CompanyContactFolderWithLabel) {
        component.onItemSelected(item)
        closeDrawer()
    }
}

internal class NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x2x2(
    private val component: NavigationCompanyDrawerComponent,
    private val item: CompanyContactFolderWithLabel,
) : () -> Unit {
    override fun invoke() {
        component.onToggleFolder(item)
    }
}

@Composable
fun NavigationCompanyDrawer(
    modifier: Modifier = Modifier,
    component: NavigationCompanyDrawerComponent,
    onOpenViewChanged: () -> Unit,
) {
    val selection = component.currentFolder.collectAsState()
    val folders = component.companyContactFolderList.collectAsState(emptyList())
    val accounts = component.personalContactFolderList.collectAsState(emptyList())
    val labels = component.labels.collectAsState(CustomerContactLabelState.Loading)
    val customerExpand = component.customerContactExpand.collectAsState()
    val labelExpand = component.customerContactLabelExpand.collectAsState()

    val items: List<CompanyContactFolderWithLabel> = folders.value
    val labelItems = (labels.value as? CustomerContactLabelState.Success)?.items.orEmpty()
    val folderItem = NavigationCompanyContactsDrawerNavigationCompanyDrawerLambdaLambdaInlinedItemsIndexedDefaultClosure17x15x3(
        items, selection, component, onOpenViewChanged, customerExpand, labelExpand,
    )
    val onVisible = remember(component) { NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x8x3x2(component) }

    LazyColumn(
        modifier
            .width(260.dp)
            .fillMaxHeight()
            .background(MaterialTheme.colorScheme.surface)
            .padding(vertical = 8.dp),
    ) {
        items(items.size, key = { "f" + items[it].id + ":" + items[it].companyContactFolder }) { index -> folderItem(this, index) }
        if (customerExpand.value && labelExpand.value) {
            labelItems.forEach { label ->
                item(key = "l" + label.labelId) {
                    NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x4x1(
                        label, selection, component, onOpenViewChanged,
                    )(this)
                }
            }
        }
        if (accounts.value.isNotEmpty()) {
            item(key = "personal-header") {
                Text(
                    "Personal contacts",
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
        }
        accounts.value.forEach { account ->
            item(key = "a" + account.accountKey) {
                NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x8x1(account, component)(this)
            }
            if (account.isExpanded) {
                account.contactFolders.forEach { folder: PersonalContactFolder ->
                    item(key = "p" + account.accountKey + ":" + folder.id) {
                        PersonalContactFolderItemView(
                            item = folder,
                            isSelectFolder = (selection.value as? PersonalContactFolder)?.id == folder.id,
                            onItemSelected = NavigationCompanyContactsDrawerNavigationCompanyDrawerClosure1x1x8x3x1,
                            onVisibleChanged = onVisible,
                        )
                    }
                }
            }
        }
    }
}
