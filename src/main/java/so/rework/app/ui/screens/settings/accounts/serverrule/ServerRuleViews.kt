/*
 * Compose views for a mail account's server rules: a list screen where each rule can be switched
 * on or off, moved up, deleted or opened, and an editor dialog for a single rule. The list reads
 * rules from the picker component. It opens the editor while that component's dialog value holds a
 * child. The editor reads title, conditions, actions and the stop flag as state flows and sends
 * each change back through component calls. New conditions and actions start blank from their type
 * and are then filled in. Address conditions search the account's recipients on the IO dispatcher
 * as the user types.
 */
package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.move_up
import app.rendavan.desktop.desktop.generated.resources.delete
import org.jetbrains.compose.resources.stringResource
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.virtual.Account
import com.rework.foundation.model.mailbox.RendaVanFilterConditionType
import com.rework.foundation.model.mailbox.RendaVanFilterRuleAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.ActionWithAddress
import so.rework.app.extension.ActionWithFolder
import so.rework.app.extension.ConditionWithAddress
import so.rework.app.extension.ConditionWithString
import so.rework.app.extension.ServerRuleAction
import so.rework.app.extension.ServerRuleCondition
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.mail.folder.FolderPickerComponent

/** The account's server rules: enable, reorder, edit, delete, add. */
@Composable
fun ServerRulePickerView(component: ServerRulePickerComponent) {
    // rules is a StateFlow, so the list recomposes whenever the component publishes a new list.
    // dialog is a Decompose value; when it has a child, that child's instance is the editor shown
    // below.
    val rules by component.rules.collectAsState()
    val dialog by component.dialog.subscribeAsState()
    val scope = rememberCoroutineScope()
    // A local flag, not held by the component. It turns true after a move-up tap and keeps the
    // Save order button visible until onSaveOrder reports success. Because it is only remembered,
    // it resets when this view leaves composition.
    var orderChanged by remember { mutableStateOf(false) }

    // The list takes the leftover height through weight(1f), so the button row below it stays on
    // screen however many rules there are.
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Keying items by rule.id keeps each row's Compose state with its rule when a move-up
            // reorders the list, not with its position. LazyColumn throws if two rules share an
            // id.
            itemsIndexed(rules, key = { _, rule -> rule.id }) { index, rule ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The switch is controlled by rule.rule.enable. A toggle only launches
                    // updateEnableState, so the switch moves once the component publishes the
                    // changed rule, and stays put if it never does.
                    Switch(
                        checked = rule.rule.enable,
                        onCheckedChange = { enable -> scope.launch { component.updateEnableState(rule, enable) } },
                    )
                    // Tapping the name or summary opens the editor through editRule. displayRule
                    // builds the summary text, which is cut to two lines.
                    Column(modifier = Modifier.weight(1f).clickable { component.editRule(rule) }) {
                        Text(rule.rule.name)
                        Text(component.displayRule(rule.rule), maxLines = 2)
                    }
                    // Disabled on the first row, since index 0 has nowhere to go. On rule 3 the
                    // tap calls changeOrder(3, 2). No save happens here; orderChanged is set so
                    // the user can save the new order separately.
                    OxIconButton(
                        enabled = index > 0,
                        onClick = {
                            component.changeOrder(index, index - 1)
                            orderChanged = true
                        },
                        word = stringResource(Res.string.move_up),
                        icon = ComposableSingletonsServerRulePickerViewKtClosure3,
                    )
                    // Delete and move-up call the component directly on the click, while the
                    // enable switch and Save order run inside launched coroutines.
                    OxIconButton(onClick = { component.deleteRule(rule) }, word = stringResource(Res.string.delete), icon = ComposableSingletonsServerRulePickerViewKtClosure2)
                }
                // A divider follows every row, the last one included.
                HorizontalDivider()
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedButton(onClick = { component.addNewRule() }) {
                ComposableSingletonsServerRulePickerViewKtClosure4(this)
            }
            if (orderChanged) {
                // onSaveOrder suspends and returns whether the save worked. The button hides only
                // on true, so after a failed save it stays for another try.
                OutlinedButton(onClick = { scope.launch { if (component.onSaveOrder()) orderChanged = false } }) {
                    Text("Save order")
                }
            }
        }
    }

    // The editor dialog exists only while the dialog value has a child. A back press or outside
    // click calls the editor's suspending onDismissClicked; the slot is not closed here.
    dialog.child?.instance?.let { editor ->
        Dialog(onDismissRequest = { scope.launch { editor.onDismissClicked() } }) {
            // Width is fixed at 640dp and height capped at 640dp. The editor's own list uses
            // weight without fill, so it shrinks inside this cap.
            Box(modifier = Modifier.width(640.dp).heightIn(max = 640.dp)) {
                ServerRuleEditorView(editor)
            }
        }
    }

    (component as? ProgressBehaviorComponent)?.let { UserProgressDialogView(it) }
    (component as? UserActionDialogComponent)?.let { UserActionDialogView(it) }
}

/** Editor of one server rule: its title, conditions, actions and whether later rules still run. */
@Composable
fun ServerRuleEditorView(component: ServerRuleEditorComponent) {
    // Kept as a State instead of a delegate. It is handed to the title item's builder and read
    // through .value in the Save button check.
    val ruleTitle = component.ruleTitle.collectAsState()
    val conditions by component.conditions.collectAsState()
    val actions by component.actions.collectAsState()
    val stop by component.stop.collectAsState()
    // A Decompose value whose child, when present, is the folder picker drawn over the editor.
    val folderDialog by component.dialog.subscribeAsState()
    val scope = rememberCoroutineScope()
    // A remembered flag passed to the add-more-conditions item. This function never reads it
    // itself.
    val isAddConditionTypeButton = remember { mutableStateOf(false) }
    // Lists the condition types not yet in the rule, so each type can be added at most once from
    // here. With From and Subject present it holds To, Cc, Body and SubjectOrBody. The remember
    // key rebuilds the derived state whenever the conditions list changes.
    val enabledConditions = remember(conditions) {
        derivedStateOf { RendaVanFilterConditionType.entries.filter { type -> conditions.none { it.type == type } } }
    }
    // The same rule for actions. With Move present, the other six action types remain.
    val enabledActions = remember(actions) {
        derivedStateOf { RendaVanFilterRuleAction.entries.filter { type -> actions.none { it.type == type } } }
    }
    // Used by every action item and by the add-action item, so all folder pickers opened from this
    // editor share this title.
    val folderPickerTitle = "Choose a folder"

    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // weight(1f, fill = false) lets the list be only as tall as its items, yet never push the
        // Cancel and Save row out of the height cap.
        LazyColumn(modifier = Modifier.weight(1f, fill = false), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The first item is always built from ruleTitle and component.
            item(content = ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x1(ruleTitle, component))
            // With no conditions, one item built from the unused types stands in for the whole
            // condition list, and the separate add item below is not shown.
            if (conditions.isEmpty()) {
                item(content = ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x2(component, enabledConditions))
            } else {
                itemsIndexed(conditions) { index, condition ->
                    ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x3x1(component, condition, enabledConditions, index)(this)
                }
                // The add-more item disappears once all six condition types are used, because
                // enabledConditions is then empty.
                if (enabledConditions.value.isNotEmpty()) {
                    item(content = ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x4(component, isAddConditionTypeButton, enabledConditions))
                }
            }
            // Actions have no empty-list case of their own. With no actions, all seven types are
            // unused, so the add-action item below still appears.
            itemsIndexed(actions) { index, action ->
                ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x6x1(component, action, enabledActions, folderPickerTitle, index)(this)
            }
            if (enabledActions.value.isNotEmpty()) {
                item(content = ServerRuleEditorViewServerRuleEditorViewClosure3x1x1x1x5(component, enabledActions, folderPickerTitle))
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The stop flag is written straight through updateStopRule on each tick, not
                    // in a coroutine.
                    Checkbox(checked = stop, onCheckedChange = { component.updateStopRule(it) })
                    Text("Stop processing more rules")
                }
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = { scope.launch { component.onDismissClicked() } }) { Text("Cancel") }
            // Save needs a non-blank title and at least one condition and one action. A title of
            // only spaces keeps it disabled. After a successful onSaveServerRule it calls
            // onDismiss, while Cancel uses the suspending onDismissClicked.
            TextButton(
                enabled = ruleTitle.value.isNotBlank() && conditions.isNotEmpty() && actions.isNotEmpty(),
                onClick = { scope.launch { if (component.onSaveServerRule()) component.onDismiss() } },
            ) { Text("Save") }
        }
    }

    // Drawn after the editor's column so the folder picker sits on top while its slot has a child.
    folderDialog.child?.instance?.let { ServerRuleFolderPickerDialog(it) }

    // The editor component itself drives its progress, error and user-action dialogs.
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

/** One condition of a rule; with no [condition] it offers the condition types left to add. */
@Composable
fun ConditionView(
    account: Account,
    enabledConditions: List<RendaVanFilterConditionType>,
    condition: ServerRuleCondition?,
    onAdd: (ServerRuleCondition) -> Unit,
    onUpdate: (ServerRuleCondition) -> Unit,
    onDelete: (ServerRuleCondition) -> Unit,
) {
    // With no condition, only the add button is drawn. A picked type becomes a blank condition
    // through newCondition and goes to onAdd. The early return skips the row below.
    if (condition == null) {
        AddTypeButton("Add a condition", enabledConditions, { it.toDisplayName() }) { type -> onAdd(newCondition(type)) }
        return
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The label has a fixed 140dp width so the inputs line up across rows.
        Text(condition.type.toDisplayName(), modifier = Modifier.width(140.dp))
        // Each branch keeps the condition's own subtype. copy is called per data class because the
        // sealed parent has none. The text field is controlled by condition.value, so typed text
        // only shows once the caller stores the update passed to onUpdate.
        when (condition) {
            is ConditionWithAddress -> AddressConditionInput(account, condition, onUpdate, Modifier.weight(1f))
            is ConditionWithString -> RuleTextField(condition.value.orEmpty(), Modifier.weight(1f)) { text ->
                onUpdate(
                    when (condition) {
                        is ConditionWithString.RuleSubjectCondition -> condition.copy(value = text)
                        is ConditionWithString.RuleBodyCondition -> condition.copy(value = text)
                        is ConditionWithString.RuleSubjectOrBodyCondition -> condition.copy(value = text)
                    }
                )
            }
        }
        // The current condition instance goes to onDelete, so the caller has to match on that
        // instance or its contents.
        OxIconButton(onClick = { onDelete(condition) }, word = stringResource(Res.string.delete), icon = ComposableSingletonsServerRulePickerViewKtClosure2)
    }
}

/**
 * The address input for From, To and Cc conditions. It has a button that opens a dropdown
 * controlled by showOptionTypePicker, a text field for the address, and a suggestion dropdown that
 * is open while search results exist.
 */
@Composable
private fun AddressConditionInput(
    account: Account,
    condition: ConditionWithAddress,
    onUpdateCondition: (ServerRuleCondition) -> Unit,
    modifier: Modifier,
) {
    val showOptionTypePicker = remember { mutableStateOf(false) }
    val searchFromAddressList = remember { mutableStateOf<List<EmailAddressWithPhoto>>(emptyList()) }
    // Keyed by optionType, so a change of option type resets the field to the condition's stored
    // address. Between such changes, typed text is held here and shows without waiting for the
    // caller.
    val fromInput = remember(condition.optionType) { mutableStateOf(condition.address.orEmpty()) }
    // The trimmed address at the time the option type was last set. Comparing against it stops an
    // opened rule from searching for the address it already holds.
    val startAddress = remember(condition.optionType) { condition.address.orEmpty().trim() }

    // Keyed by the text, so each change cancels the running search and starts a new one. Results
    // of an outdated query are never assigned, because withContext fails on return once cancelled.
    LaunchedEffect(fromInput.value) {
        val query = fromInput.value.trim()
        // Suggestions are cleared instead of searched when the trimmed text is shorter than 2
        // characters, when it equals startAddress, or when the option type is not All. For
        // example, "a" clears the list and "al" searches.
        if (query.length < 2 || query == startAddress || condition.optionType != com.rework.foundation.model.mailbox.RendaVanFilterConditionOptionType.All) {
            searchFromAddressList.value = emptyList()
            return@LaunchedEffect
        }
        // A non-empty result opens the suggestion dropdown below, whose expanded state is just
        // "list not empty".
        searchFromAddressList.value = withContext(Dispatchers.IO) { searchAddresses(account, query) }
    }

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Box {
            OutlinedButton(onClick = { showOptionTypePicker.value = true }) {
                ServerRuleEditorViewConditionViewClosure2x6x2(condition, showOptionTypePicker)(this)
            }
            OxDropdownMenu(
                expanded = showOptionTypePicker.value,
                onDismissRequest = { showOptionTypePicker.value = false },
            ) {
                ServerRuleEditorViewConditionViewClosure2x6x4(
                    condition, onUpdateCondition, showOptionTypePicker, searchFromAddressList, fromInput
                )(this)
            }
        }
        Box(modifier = Modifier.weight(1f)) {
            // Each keystroke updates the local text and also sends a copy of the condition with
            // the new address, so the component sees every intermediate value.
            OutlinedTextField(
                value = fromInput.value,
                onValueChange = { text ->
                    fromInput.value = text
                    onUpdateCondition(
                        when (condition) {
                            is ConditionWithAddress.RuleFromCondition -> condition.copy(address = text)
                            is ConditionWithAddress.RuleToCondition -> condition.copy(address = text)
                            is ConditionWithAddress.RuleCcCondition -> condition.copy(address = text)
                        }
                    )
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Dismissing the menu empties the list, which also closes it. The next qualifying
            // keystroke can fill and open it again.
            OxDropdownMenu(
                expanded = searchFromAddressList.value.isNotEmpty(),
                onDismissRequest = { searchFromAddressList.value = emptyList() },
            ) {
                ServerRuleEditorViewConditionViewClosure2x4x3(condition, searchFromAddressList, onUpdateCondition, account)(this)
            }
        }
    }
}

/**
 * Looks up the stored account and returns no suggestions if it is missing. It builds an API
 * manager on each call. Only searchRecipients is wrapped in runCatching, so a failure there gives
 * an empty list. Each hit keeps only its name and email.
 */
private suspend fun searchAddresses(account: Account, query: String): List<EmailAddressWithPhoto> {
    val entity = ServiceLocator.accountRepository.getAccount(account.id) ?: return emptyList()
    val api = ServiceLocator.nfalManager.createRendaVanApiManager(entity)
    return runCatching { api.searchRecipients(query) }.getOrDefault(emptyList())
        .map { EmailAddressWithPhoto(it.name, it.email) }
}

/**
 * An exhaustive when with no else, so these six are every condition type and a new enum entry will
 * not compile until mapped. Every new condition starts with a null value.
 */
private fun newCondition(type: RendaVanFilterConditionType): ServerRuleCondition = when (type) {
    RendaVanFilterConditionType.From -> ConditionWithAddress.RuleFromCondition(null)
    RendaVanFilterConditionType.To -> ConditionWithAddress.RuleToCondition(null)
    RendaVanFilterConditionType.Cc -> ConditionWithAddress.RuleCcCondition(null)
    RendaVanFilterConditionType.Subject -> ConditionWithString.RuleSubjectCondition(null)
    RendaVanFilterConditionType.Body -> ConditionWithString.RuleBodyCondition(null)
    RendaVanFilterConditionType.SubjectOrBody -> ConditionWithString.RuleSubjectOrBodyCondition(null)
}

/**
 * All seven action types are mapped. Delete, MarkRead and MarkJunk carry no data and map to shared
 * objects, while folder and address actions start with null.
 */
private fun newAction(type: RendaVanFilterRuleAction): ServerRuleAction = when (type) {
    RendaVanFilterRuleAction.Move -> ActionWithFolder.RuleMoveAction(null)
    RendaVanFilterRuleAction.Copy -> ActionWithFolder.RuleCopyAction(null)
    RendaVanFilterRuleAction.Delete -> ServerRuleAction.RuleDeleteAction
    RendaVanFilterRuleAction.MarkRead -> ServerRuleAction.RuleMarkReadAction
    RendaVanFilterRuleAction.MarkJunk -> ServerRuleAction.RuleMarkJunkAction
    RendaVanFilterRuleAction.Forward -> ActionWithAddress.RuleForwardAction(null)
    RendaVanFilterRuleAction.Redirect -> ActionWithAddress.RuleRedirectAction(null)
}

/** One action of a rule; with no [action] it offers the action types left to add. */
@Composable
fun ActionView(
    account: Account,
    enabledActionsTypes: List<RendaVanFilterRuleAction>,
    action: ServerRuleAction?,
    onFolderPickerRequest: (ActionWithFolder) -> Unit,
    onActionTypeSelected: (ServerRuleAction) -> Unit,
    onActionChanged: (ServerRuleAction) -> Unit,
    onActionRemoved: (ServerRuleAction?) -> Unit,
) {
    // The new action is handed on first. A Move or Copy action then asks for a folder right away,
    // so the user picks its folder as soon as it is added.
    if (action == null) {
        AddTypeButton("Add an action", enabledActionsTypes, { it.toDisplayName() }) { type ->
            val created = newAction(type)
            onActionTypeSelected(created)
            if (created is ActionWithFolder) onFolderPickerRequest(created)
        }
        return
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(action.type.toDisplayName(), modifier = Modifier.width(140.dp))
        // The folder button's label falls back from displayName to name to "Choose a folder".
        // Actions that carry no data get a spacer, which keeps the delete button at the right
        // edge.
        when (action) {
            is ActionWithFolder -> OutlinedButton(onClick = { onFolderPickerRequest(action) }, modifier = Modifier.weight(1f)) {
                Text(action.folder?.displayName ?: action.folder?.name ?: "Choose a folder")
            }
            is ActionWithAddress -> RuleTextField(action.address.orEmpty(), Modifier.weight(1f)) { text ->
                onActionChanged(
                    when (action) {
                        is ActionWithAddress.RuleForwardAction -> action.copy(address = text)
                        is ActionWithAddress.RuleRedirectAction -> action.copy(address = text)
                    }
                )
            }
            else -> Spacer(Modifier.weight(1f))
        }
        // The callback type allows null, but this view always passes the shown action.
        OxIconButton(onClick = { onActionRemoved(action) }, word = stringResource(Res.string.delete), icon = ComposableSingletonsServerRulePickerViewKtClosure2)
    }
}

/** A button that lists the [types] still to add and hands on the one picked. */
@Composable
private fun <T> AddTypeButton(label: String, types: List<T>, typeName: @Composable (T) -> String, onPick: (T) -> Unit) {
    // The menu is closed before onPick runs, so it is already shut when the picked type leaves the
    // list. An empty types list opens a menu with no items.
    val showTypes = remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { showTypes.value = true }) { Text(label) }
        OxDropdownMenu(expanded = showTypes.value, onDismissRequest = { showTypes.value = false }) {
            types.forEach { type ->
                OxDropdownMenuItem(
                    text = typeName(type),
                    onClick = {
                        showTypes.value = false
                        onPick(type)
                    },
                )
            }
        }
    }
}

/** The text of a condition or an action (subject words, an address), one line. */
@Composable
private fun RuleTextField(value: String, modifier: Modifier, onValueChange: (String) -> Unit) {
    // A controlled field: it shows only the value the caller passes back.
    OutlinedTextField(value = value, onValueChange = onValueChange, singleLine = true, modifier = modifier)
}

/** Picks a folder of the account (server-rule actions, the mailbox page's system folders). */
@Composable
internal fun ServerRuleFolderPickerDialog(component: FolderPickerComponent) {
    // folders and query both come from the component. Typing calls onQueryChanged, and the list
    // shows whatever the folders flow publishes next.
    val folders by component.folders.collectAsState()
    val query by component.query.collectAsState()
    AlertDialog(
        onDismissRequest = { component.onDismissClicked() },
        title = { Text(component.title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = query, onValueChange = component::onQueryChanged, singleLine = true)
                // Capped at 360dp so a long folder list scrolls inside the dialog. A folder with
                // no displayName or name shows an empty row, and there is no confirm button
                // because a tap on a row is the only way to pick.
                LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                    itemsIndexed(folders) { _, folder ->
                        Text(
                            folder.displayName ?: folder.name.orEmpty(),
                            modifier = Modifier.fillMaxWidth().clickable { component.onFolderPicked(folder) }.padding(8.dp),
                        )
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = { component.onDismissClicked() }) { Text("Cancel") } },
    )
}
