/*
 * Shows the contact picker as a desktop dialog window with a search field, a tab row, the active
 * child picker, and Cancel and OK buttons. All state comes from the component's flows and child
 * stack, and every input goes back through component calls, so the view holds no state of its own.
 * The child stack decides which picker is shown, and the tab row only reports clicks.
 */
package so.rework.app.ui.screens.contacts.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.rememberDialogState
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.ok
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.screens.contacts.picker.customer.CustomerContactPickerView
import so.rework.app.ui.screens.contacts.picker.customer.DefaultCustomerContactPickerComponent
import so.rework.app.ui.screens.contacts.picker.organizationchart.DefaultOrganizationChartPickerComponent
import so.rework.app.ui.screens.contacts.picker.organizationchart.OrganizationChartPickerView
import so.rework.app.ui.screens.contacts.picker.recent.DefaultRecentContactPickerComponent
import so.rework.app.ui.screens.contacts.picker.recent.RecentContactPickerView

@Composable
fun ContactPickerDialog(component: ContactPickerComponent) {
    val title by component.windowTitle.collectAsState()
    val selectedTab by component.selectedTabIdx.collectAsState()
    val search by component.searchString.collectAsState()
    val tabs by component.tabEntries.collectAsState()
    // The child stack is a Decompose Value, so it is observed with subscribeAsState rather than
    // collectAsState.
    val stack by component.childStack.subscribeAsState()

    // Closing the window is handled the same way as pressing Cancel.
    DialogWindow(
        onCloseRequest = component::onDismissClicked,
        state = rememberDialogState(width = 560.dp, height = 640.dp),
        title = title,
    ) {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A controlled field: typed text goes to searchKeyword, and the box shows only
                // what searchString emits back.
                OutlinedTextField(
                    value = search,
                    onValueChange = component::searchKeyword,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // With a single tab or none, the tab row is left out.
                if (tabs.size > 1) {
                    // The index is clamped into range for the row's indicator; for example, 3 with
                    // two tabs becomes 1. Each tab's selected flag still compares the raw index.
                    TabRow(selectedTabIndex = selectedTab.coerceIn(0, tabs.size - 1)) {
                        tabs.forEachIndexed { index, res ->
                            Tab(
                                selected = index == selectedTab,
                                onClick = { component.updateTabIndex(index) },
                                text = { Text(stringResource(res)) },
                            )
                        }
                    }
                }
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    // This is a statement, not an expression, so any child type not listed here
                    // draws nothing in the content area.
                    when (val child = stack.active.instance) {
                        is DefaultRecentContactPickerComponent -> RecentContactPickerView(child)
                        is DefaultOrganizationChartPickerComponent -> OrganizationChartPickerView(child)
                        is DefaultCustomerContactPickerComponent -> CustomerContactPickerView(child)
                    }
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = component::onDismissClicked) { Text(stringResource(Res.string.cancel)) }
                    TextButton(onClick = component::onSelectContact) { Text(stringResource(Res.string.ok)) }
                }
            }
        }
    }
}
