/*
 * Renders the e-mail advanced settings as a scrollable column of three groups: what follows a move
 * or delete, external images, and mark-as-read switches. Each value is collected from a component
 * flow with collectAsState, and changes go back through the component's update methods. Each
 * dropdown row receives its open flag as a remembered MutableState. Its menu content is a closure
 * class built from the current value, that flag and the component. The dialogs are composed after
 * the column rather than inside it, so they are not part of the scrolling content.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.buttons.OxTertiaryButton
import so.rework.app.ui.components.column.OxScrollableColumn
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.settings.SettingDropdownRow
import so.rework.app.ui.screens.settings.SettingSwitchRow
import so.rework.app.ui.theme.RendaVanTheme

/** The e-mail advanced page: what opens after moving or deleting, external images, and marking as read. */
@Composable
fun EmailAdvancedView(component: EmailAdvancedComponent) {
    val autoAdvanced by component.autoAdvanced.collectAsState()
    val readWhenOpen by component.isMarkAsReadWhenOpen.collectAsState()
    val readWhenDeleted by component.isMarkAsReadWhenDeleted.collectAsState()
    val readWhenReplying by component.isAutoMarkAsReadWhenReplyingOrForwarding.collectAsState()
    // Remembered so the open state survives recomposition, and it starts closed. The same
    // MutableState goes to both the row and its content closure, so both read and write one flag.
    val showAutoAdvanced = remember { mutableStateOf(false) }

    OxScrollableColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            SettingDropdownRow("After moving or deleting", showAutoAdvanced,
                EmailAdvancedViewEmailAdvancedViewClosure1x1x2(autoAdvanced, showAutoAdvanced, component))
        }
        DisplayExternalImagesView(component)
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Mark as read", style = RendaVanTheme.typography.dropdownItem)
            // Method references pass the switch's new Boolean straight to the component; the
            // switch shows it only once the component's flow emits it.
            SettingSwitchRow("When opened", readWhenOpen, component::updateMarkAsReadWhenOpen)
            SettingSwitchRow("When deleted", readWhenDeleted, component::updateMarkAsReadWhenDeleted)
            SettingSwitchRow("When replying or forwarding", readWhenReplying, component::updateMarkAsReadWhenReplyingOrForwarding)
        }
    }
    // Each dialog takes the whole component, since it implements every dialog contract.
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

@Composable
private fun DisplayExternalImagesView(component: EmailAdvancedComponent) {
    // Collected here rather than at the top of EmailAdvancedView, so a change to either flag is
    // read within this function's composition.
    val known by component.isKnownAlwaysShowExternalResources.collectAsState()
    val unknown by component.isUnknownAlwaysShowExternalResources.collectAsState()
    // One flag per menu, so the two dropdowns open and close independently.
    val showKnownResources = remember { mutableStateOf(false) }
    val showUnknownResources = remember { mutableStateOf(false) }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("External images", style = RendaVanTheme.typography.dropdownItem)
        // Unknown senders come first on screen, though the flows are declared known-first.
        SettingDropdownRow("From unknown senders", showUnknownResources,
            EmailAdvancedViewDisplayExternalImagesViewClosure1x2(unknown, showUnknownResources, component))
        SettingDropdownRow("From known senders", showKnownResources,
            EmailAdvancedViewDisplayExternalImagesViewClosure1x4(known, showKnownResources, component))
        // Calls straight through; the page holds no flow for approvals, so nothing here changes
        // visibly afterwards.
        OxTertiaryButton(onClick = { component.clearPictureApprovals() }, text = "Clear picture approvals")
    }
}
