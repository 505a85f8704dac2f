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
import so.rework.app.ui.components.dialogs.OxProgressDialog
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.contacts.list.ContactListComponent

/** The progress dialog shown while the list moves contacts. */
@Composable
fun MoveProgressDialog(listComponent: ContactListComponent) {
    val state by listComponent.movingDialog.collectAsState()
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
