/*
 * The contacts toolbar composable builds its content from the component's state flows. It draws
 * the tab row when contact tabs are on, then a horizontally scrolling row of actions taken from
 * viewData's menu list, then the dialogs that sit beside the toolbar. Choices go back through
 * onSelectTab and onMenuAction. The import status flow and the dialog slot decide which window
 * opens, if any. Nothing is kept here except the More menu's open flag.
 */
package so.rework.app.ui.screens.contacts.toolbar

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.rememberDialogState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.import_contacts

import com.arkivanov.decompose.extensions.compose.subscribeAsState

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButtonWithIcon
import so.rework.app.ui.components.dialogs.OxProgressDialog
import so.rework.app.ui.components.tabs.OxTab
import so.rework.app.ui.components.tabs.OxTabScrollableRow
import so.rework.app.ui.model.contacts.ImportContactStatus
import so.rework.app.ui.model.toolbar.ContactToolbarId
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.contacts.details.ContactDetailComponent
import so.rework.app.ui.screens.contacts.details.ContactDetailView
import so.rework.app.ui.screens.contacts.importer.SelectContactLabelComponent
import so.rework.app.ui.screens.contacts.importer.SelectContactLabelDialog

/** The company/personal tabs shown when the workspace shares contacts. */
private val contactsTabMenus: List<ContactsTabTypeMenu> = listOf(CompanyContactTabMenu(), PersonalContactTabMenu())

/**
 * The list's toolbar: the company/personal tabs, New contact and the actions of the folder shown (delete asks first),
 * with the toolbar's dialogs (questions, progress, errors, contact details, the label an import goes into).
 */
@Composable
fun ContactToolbarView(component: ContactToolbarComponent) {
    // Both flows are collected, so the row recomposes when the menu list or the syncing flag
    // changes.
    val viewData by component.viewData.collectAsState()
    val isSyncing by component.isSyncing.collectAsState()

    Column(modifier = Modifier.fillMaxWidth()) {
        // Without contact tabs no tab row is drawn and only the action row shows.
        if (component.useContactsTab()) {
            // indexOfFirst gives -1 when the selected type matches no menu; coercing that to 0
            // highlights the first tab, the company one.
            val selected = contactsTabMenus.indexOfFirst { it.tabType == component.getSelectTab() }.coerceAtLeast(0)
            Box(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
                OxTabScrollableRow(selectedPos = selected, fixedSize = true) {
                    contactsTabMenus.forEachIndexed { index, menu ->
                        OxTab(
                            title = stringResource(menu.titleResource),
                            selected = index == selected,
                            onClick = { component.onSelectTab(menu.tabType) },
                        )
                    }
                }
            }
        }
        // The row has a fixed 48 dp height, and horizontal scrolling lets a long action list
        // overflow without squeezing the buttons.
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp).horizontalScroll(rememberScrollState()).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // A null viewData draws an empty row, and actions appear in the menu list's order. Any
            // id not handled below becomes a text button, and SyncNow is also disabled while
            // isSyncing is true.
            viewData?.menus.orEmpty().forEach { action ->
                when (action.toolbarId) {
                    // Divider entries are only visual and take no clicks.
                    ContactToolbarId.Divider ->
                        VerticalDivider(modifier = Modifier.height(20.dp).padding(horizontal = 4.dp))

                    // New is the only action drawn as a primary button.
                    ContactToolbarId.New ->
                        OxPrimaryButton(
                            onClick = { component.onMenuAction(action.toolbarId) },
                            text = action.toolbarId.toolbarName,
                            enabled = action.enable,
                            minHeight = 32.dp,
                        )

                    // More opens a drop-down instead of calling onMenuAction directly.
                    ContactToolbarId.More -> MoreMenu(component, action.enable)

                    else ->
                        OxTextButtonWithIcon(
                            text = action.toolbarId.toolbarName,
                            painter = action.toolbarId.icon?.let { painterResource(it) },
                            enabled = action.enable && !(action.toolbarId == ContactToolbarId.SyncNow && isSyncing),
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 6.dp),
                            onClick = { component.onMenuAction(action.toolbarId) },
                        )
                }
            }
        }
    }

    // These dialogs are composed after the column, so they sit outside the toolbar layout; each
    // one receives the whole component.
    UserActionDialogView(component)
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    ImportContactStatusDialog(component)

    // Only an import's label picker or a contact's details open here; any other child, or no
    // child, shows nothing.
    val dialogSlot by component.dialog.subscribeAsState()
    when (val dialog = dialogSlot.child?.instance) {
        is SelectContactLabelComponent -> SelectContactLabelDialog(dialog)
        is ContactDetailComponent -> {
            // Closing the window calls the detail component's dismiss handler. The title follows
            // the contact flow and stays empty until a contact is loaded.
            DialogWindow(
                onCloseRequest = dialog::onDismissClicked,
                state = rememberDialogState(width = 640.dp, height = 720.dp),
                title = dialog.contact.collectAsState().value?.displayName.orEmpty(),
            ) {
                ContactDetailView(dialog)
            }
        }
        else -> Unit
    }
}

/** The deleted folder's other actions: empty the recycle bin. */
@Composable
private fun MoreMenu(component: ContactToolbarComponent, enabled: Boolean) {
    // The open flag lives only in this composition, so the menu starts closed each time MoreMenu
    // enters it.
    val expanded = remember { mutableStateOf(false) }
    Box {
        OxTextButtonWithIcon(
            text = ContactToolbarId.More.toolbarName,
            painter = ContactToolbarId.More.icon?.let { painterResource(it) },
            enabled = enabled,
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 6.dp),
            onClick = { expanded.value = true },
        )
        // Clicking outside the menu closes it without taking any action.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // The flag is cleared before the action runs, so the menu is gone whatever
            // onMenuAction then shows.
            DropdownMenuItem(
                text = { Text(ContactToolbarId.EmptyTrash.toolbarName) },
                onClick = {
                    expanded.value = false
                    component.onMenuAction(ContactToolbarId.EmptyTrash)
                },
            )
        }
    }
}

/** How far an import of a vCard file has gone, and which of a duplicate's choices to take. */
@Composable
private fun ImportContactStatusDialog(component: ContactToolbarComponent) {
    // Each status value picks at most one dialog; Completed and None show nothing.
    val status by component.importContactStatus.collectAsState()
    // Loading shows progress as current over total, for example "3 / 10", with the name of the
    // contact being read; cancelling calls cancelImportContacts.
    when (val current = status) {
        is ImportContactStatus.Loading -> OxProgressDialog(
            title = stringResource(Res.string.import_contacts),
            subTitle = "${current.current} / ${current.total}",
            secondaryTitle = current.currentContactName,
            onCancel = component::cancelImportContacts,
            modal = true,
        )

        is ImportContactStatus.WaitingDuplicateConfirmation -> DialogWindow(
            onCloseRequest = component::onImportDuplicateSkip,
            state = rememberDialogState(width = 420.dp, height = 200.dp),
            title = stringResource(Res.string.import_contacts),
        ) {
            // Closing the window counts as Skip, just like the Skip button; only Create new
            // imports the duplicate as a new contact.
            Surface(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Shows position, total and name, for example "2 / 5: " followed by the
                    // pending contact's display name, or nothing after the colon when it has none.
                    Text("${current.currentIndex} / ${current.total}: ${current.pendingContact.displayName.orEmpty()}")
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OxPrimaryButton(onClick = component::onImportDuplicateCreateNew, text = "Create new")
                        OxTextButtonWithIcon(text = "Skip", onClick = component::onImportDuplicateSkip)
                    }
                }
            }
        }

        // The importers report the counts themselves (a toast on the contacts pane) for the two seconds this lasts
        is ImportContactStatus.Completed -> Unit

        ImportContactStatus.None -> Unit
    }
}
