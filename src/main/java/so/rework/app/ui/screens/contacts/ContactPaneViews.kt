/*
 * Provides smaller pieces of the contacts screen. These are the progress dialog shown while
 * contacts move, the empty detail text, and the header that holds the drawer button and the search
 * field. The header owns its query text locally and passes each edit to the component's search.
 */
package so.rework.app.ui.screens.contacts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.search
import kotlinx.coroutines.launch
import app.rendavan.desktop.desktop.generated.resources.all_folders
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.dialogs.OxProgressDialog
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.contacts.list.ContactListComponent

/** The progress dialog shown while the list moves contacts. */
@Composable
fun MoveProgressDialog(listComponent: ContactListComponent) {
    val state by listComponent.movingDialog.collectAsState()
    // Nothing is shown unless the moving state is Loading, so every other state leaves the dialog
    // closed.
    val loading = state as? ProgressDialogState.Loading ?: return
    OxProgressDialog(
        title = loading.title,
        subTitle = loading.subTitle,
        secondaryTitle = loading.secondaryText,
        onCancel = loading.onCancel?.get(),
        modal = loading.modal,
        cancelable = loading.cancelable,
    )
}

/** The detail pane when no contact is chosen. */
@Composable
fun DetailsEmptyView() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("Select a contact", style = MaterialTheme.typography.bodyMedium, color = Color(0xFF888888))
    }
}

/** The drawer button and the search field above the list: typing searches the folder shown. */
@Composable
internal fun ContactSearchHeader(
    component: CompanyContactsPaneComponent,
    drawerState: MutableState<DrawerValue>,
    drawerIcon: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The query lives only in this composable and starts empty, and nothing from the component
    // writes back into it.
    val query = remember { mutableStateOf("") }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OxIconButton(
            onClick = {
                drawerState.value = if (drawerState.value == DrawerValue.Open) DrawerValue.Closed else DrawerValue.Open
            },
            word = stringResource(Res.string.all_folders),
            icon = drawerIcon,
        )
        OutlinedTextField(
            value = query.value,
            onValueChange = {
                query.value = it
                scope.launch {
                    component.onSearchKeyword(it)
                }
            },
            singleLine = true,
            placeholder = { Text(stringResource(Res.string.search)) },
            modifier = Modifier.weight(1f),
        )
    }
}
