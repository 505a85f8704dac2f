/*
 * Draws the safe and blocked senders screen: a tab per RendaVanAclType, the entries of the
 * selected type, a button to add one, and the add or change dialog while the component's dialog
 * slot holds a config. Tab clicks, row buttons, the add button and the dialog buttons all go to
 * component methods; the view itself keeps only the text being typed. Progress and action dialogs
 * are drawn only if the component also implements those interfaces.
 */
package so.rework.app.ui.screens.settings.accounts.managesender

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.edit
import app.rendavan.desktop.desktop.generated.resources.delete
import org.jetbrains.compose.resources.stringResource
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.rework.foundation.model.mailbox.RendaVanAclType
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView

/** Safe and blocked senders of an account: list, add, change, delete. */
@Composable
fun ManagerSenderView(component: ManageSenderComponent) {
    // Delegating to MutableState makes each read a snapshot read, so a change made by the
    // component recomposes the view.
    val selectedType by component.selectedType
    val aclList by component.aclList
    val dialog by component.dialog.subscribeAsState()

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Tabs are drawn in entries order, so the entry index of selectedType is also its tab
        // index.
        TabRow(selectedTabIndex = RendaVanAclType.entries.indexOf(selectedType)) {
            RendaVanAclType.entries.forEach { type ->
                Tab(
                    selected = type == selectedType,
                    onClick = { component.setType(type) },
                    text = { Text(type.title()) },
                )
            }
        }
        // weight(1f) gives the list all the height left over, keeping the add button below it.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Keyed by entry id, so rows keep their identity when entries are added, changed or
            // removed.
            items(aclList, key = { it.id }) { acl ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each row shows the entry's data.subject, the same text the change dialog
                    // starts with.
                    Text(acl.data.subject, modifier = Modifier.weight(1f))
                    OxIconButton(onClick = { component.showUpdateAccessControl(acl) }, word = stringResource(Res.string.edit), icon = ComposableSingletonsManagerSenderViewKtClosure)
                    OxIconButton(onClick = { component.showDeleteAccessControl(acl) }, word = stringResource(Res.string.delete), icon = ComposableSingletonsManagerSenderViewKtClosure2)
                }
                HorizontalDivider()
            }
        }
        OutlinedButton(onClick = { component.showCreateAccessControl() }) {
            // Any type other than WHITELIST is labelled as blocked.
            Text(if (selectedType == RendaVanAclType.WHITELIST) "Add a safe sender" else "Add a blocked sender")
        }
    }

    // Nothing is drawn while the slot is empty; a Create config starts with empty text and an
    // Update config with the entry's current subject.
    dialog.child?.instance?.let { config ->
        val initial = when (config) {
            is ManageSenderDialogConfig.Create -> ""
            is ManageSenderDialogConfig.Update -> config.acl.data.subject
        }
        // Keyed on config, so opening another dialog resets the text instead of keeping what was
        // typed before.
        var email by remember(config) { mutableStateOf(initial) }
        AlertDialog(
            onDismissRequest = { component.closeDialog() },
            title = { Text(if (config is ManageSenderDialogConfig.Create) "Add a sender" else "Change a sender") },
            text = {
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    singleLine = true,
                    placeholder = { Text("name@example.com or example.com") },
                )
            },
            confirmButton = {
                TextButton(
                    enabled = email.isNotBlank() && email.trim() != initial,
                    onClick = {
                        when (config) {
                            is ManageSenderDialogConfig.Create -> component.createAccessControl(email.trim())
                            is ManageSenderDialogConfig.Update -> component.updateAccessControl(config.acl, email.trim())
                        }
                    },
                ) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { component.closeDialog() }) { Text("Cancel") } },
        )
    }

    (component as? ProgressBehaviorComponent)?.let { UserProgressDialogView(it) }
    (component as? UserActionDialogComponent)?.let { UserActionDialogView(it) }
}

/**
 * Tab labels per type.
 */
private fun RendaVanAclType.title(): String = when (this) {
    RendaVanAclType.WHITELIST -> "Safe senders"
    RendaVanAclType.BLACKLIST -> "Blocked senders"
}
