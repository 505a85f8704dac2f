package so.rework.app.ui.screens.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.arkivanov.decompose.extensions.compose.subscribeAsState

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.splitpane.HorizontalSplitPane
import org.jetbrains.compose.splitpane.rememberSplitPaneState

import so.rework.app.ui.model.toolbar.ContactToolbarId
import so.rework.app.ui.screens.contacts.details.ContactDetailComponent
import so.rework.app.ui.screens.contacts.drawer.NavigationCompanyDrawer
import so.rework.app.ui.screens.contacts.list.ContactListComponent
import so.rework.app.ui.screens.contacts.toolbar.ContactToolbarComponent
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun CompanyContactsPaneView(component: CompanyContactsPaneComponent) {
    val panels by component.panels.subscribeAsState()
    val drawerComponent = panels.main.instance
    val listComponent = panels.details?.instance
    val detailComponent = panels.extra?.instance

    Row(modifier = Modifier.fillMaxSize().background(RendaVanTheme.colorScheme.mainContainerBackground)) {
        NavigationCompanyDrawer(
            modifier = Modifier.width(260.dp).fillMaxHeight(),
            component = drawerComponent,
            onOpenViewChanged = {}
        )
        Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
            ContactSearchBar(component)
            if (listComponent != null) {
                ContactListAndDetail(component, listComponent, detailComponent)
            } else {
                DetailsEmptyView()
            }
        }
    }
}

@Composable
private fun ContactSearchBar(component: CompanyContactsPaneComponent) {
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf("") }
    OutlinedTextField(
        value = query,
        onValueChange = {
            query = it
            scope.launch { component.onSearchKeyword(it) }
        },
        singleLine = true,
        modifier = Modifier.fillMaxWidth().padding(8.dp)
    )
}

@Composable
fun ContactToolbarView(toolbarComponent: ContactToolbarComponent) {
    val viewData by toolbarComponent.viewData.collectAsState()
    Row(
        modifier = Modifier.fillMaxWidth().height(40.dp).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        viewData?.menus.orEmpty().filter { it.toolbarId != ContactToolbarId.Divider }.forEach { action ->
            TextButton(
                onClick = { toolbarComponent.onMenuAction(action.toolbarId) },
                enabled = action.enable
            ) {
                Text(action.toolbarId.iconName?.let { stringResource(it) } ?: action.toolbarId.name)
            }
        }
    }
}

@Composable
private fun ContactListAndDetail(
    component: CompanyContactsPaneComponent,
    listComponent: ContactListComponent,
    detailComponent: ContactDetailComponent?,
) {
    val hasContacts = listComponent.hasContacts.collectAsState()
    val splitPaneState = rememberSplitPaneState(
        initialPositionPercentage = component.initialPositionPercentage,
        moveEnabled = true
    )
    LaunchedEffect(splitPaneState) {
        snapshotFlow { splitPaneState.positionPercentage }
            .collectLatest(CompanyContactsPaneViewContactListAndDetailClosure1x2(component))
    }
    val listContent = remember(listComponent) { CompanyContactsPaneViewContactListAndDetailClosure2x1(listComponent) }
    val detailContent = remember(detailComponent, hasContacts) {
        CompanyContactsPaneViewContactListAndDetailClosure2x3(detailComponent, hasContacts)
    }
    HorizontalSplitPane(splitPaneState = splitPaneState) {
        first(minSize = 280.dp) {
            Column(Modifier.fillMaxSize()) {
                ContactToolbarView(listComponent.toolbarComponent)
                Box(Modifier.weight(1f)) { listContent() }
            }
        }
        second(minSize = 320.dp) {
            Box(Modifier.fillMaxSize()) { detailContent() }
        }
    }
}
