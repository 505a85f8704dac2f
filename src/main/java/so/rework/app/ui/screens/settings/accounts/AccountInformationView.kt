/*
 * Draws the account's information page from an AccountInfoComponent: rows for name, colour and
 * sender name, the two signature choices with a link to manage signatures, and automatic replies
 * when showVacation is true. Texts are edited in place by EditableTextRow, which hands the
 * finished text to a callback that decides whether to save it. The vacation and signature dialogs
 * are slots of the component and are drawn above the page when they have a child.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.close
import app.rendavan.desktop.desktop.generated.resources.done
import app.rendavan.desktop.desktop.generated.resources.no_signature
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.edit
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.extension.signatureName
import so.rework.app.ui.screens.mail.signature.SignaturePickerDialog
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.buttons.OxTertiaryButton
import so.rework.app.ui.components.column.OxScrollableColumn
import so.rework.app.ui.components.dropdowns.OxExposedDropdownMenuBox
import so.rework.app.ui.components.text.OxClickableText
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.mail.vacation.VacationResponderView
import so.rework.app.ui.screens.settings.SettingExposedDropdownMenuBox
import so.rework.app.ui.screens.settings.SettingLabeledRow
import so.rework.app.ui.theme.RendaVanTheme

/** The account's information page: name, colour and sender name, the signatures, and automatic replies where the account offers them. */
@Composable
fun AccountInformationView(component: AccountInfoComponent) {
    // Each flow and slot is read as state, so the page and its dialogs redraw when the component
    // changes them.
    val showVacation by component.showVacation.collectAsState()
    val vacationDialog by component.vacationDialog.subscribeAsState()
    val signatureDialog by component.signatureDialog.subscribeAsState()

    OxScrollableColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        InformationView(component)
        SignatureView(component)
        if (showVacation) {
            VacationView(component)
        }
    }

    // Each dialog shows only while its slot has a child, and it is drawn after the page so it lies
    // over it.
    vacationDialog.child?.instance?.let { VacationResponderView(it) }
    signatureDialog.child?.instance?.let { SignaturePickerDialog(it) }
    UserProgressDialogView(component)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun InformationView(component: AccountInfoComponent) {
    val description by component.description.collectAsState()
    val accountColor by component.accountColor.collectAsState()
    val senderName by component.senderName.collectAsState()
    val colorMenuExpand = remember { mutableStateOf(false) }
    // Each editable row needs its own FocusRequester, remembered so it survives recomposition.
    val descriptionFocus = remember { FocusRequester() }
    val senderNameFocus = remember { FocusRequester() }

    // An unchanged name is not saved either. The check compares the untrimmed text, so with
    // description Work, typing Work with a trailing space counts as a change and calls
    // updateDescription with Work.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // An account name left empty is not saved: the name stays as it was.
        EditableTextRow("Account name", description, descriptionFocus) { name ->
            if (name.isNotBlank() && name != description) component.updateDescription(name.trim())
        }
        // The colour menu's content is AccountInformationViewInformationViewClosure2x2x2, built
        // from the current colour, the open state and the component.
        SettingLabeledRow("Colour") {
            ExposedDropdownMenuBox(
                expanded = colorMenuExpand.value,
                onExpandedChange = { colorMenuExpand.value = it },
                content = AccountInformationViewInformationViewClosure2x2x2(accountColor, colorMenuExpand, component),
            )
        }
        // Unlike the account name, an empty sender name is passed on, trimmed, whenever it differs
        // from the current one.
        EditableTextRow("Sender name", senderName, senderNameFocus) { name ->
            if (name != senderName) component.setSenderName(name.trim())
        }
    }
}

/** A label with its value and a pencil to edit it in place; the edit is kept with Enter or the check, dropped with Escape or the cross. */
@Composable
private fun EditableTextRow(label: String, value: String, focus: FocusRequester, onDone: (String) -> Unit) {
    // Edit mode is local to the row; the component only sees the text handed to onDone.
    val editing = remember { mutableStateOf(false) }
    // Keyed on value, so the field restarts from the new value whenever the saved value changes.
    val input = remember(value) { mutableStateOf(value) }
    // Saving hands the raw input to onDone, whose caller trims and filters it; cancelling puts the
    // field back to value. Both leave edit mode.
    fun finish(save: Boolean) {
        if (save) onDone(input.value) else input.value = value
        editing.value = false
    }
    SettingLabeledRow(label) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (editing.value) {
                OutlinedTextField(
                    value = input.value,
                    onValueChange = { input.value = it },
                    singleLine = true,
                    textStyle = RendaVanTheme.typography.dropdownItem,
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focus)
                        .onPreviewKeyEvent { event ->
                            when {
                                // Only key-down events act, so one press of Enter finishes once
                                // and its key-up is ignored; returning true stops the field from
                                // handling Enter or Escape itself.
                                event.type != KeyEventType.KeyDown -> false
                                event.key == Key.Enter -> { finish(true); true }
                                event.key == Key.Escape -> { finish(false); true }
                                else -> false
                            }
                        },
                )
                // Keyed on Unit, so it runs once each time the field enters composition, with the
                // closure built from focus.
                LaunchedEffect(Unit, AccountInformationViewInformationViewClosure2x3x5x1(focus))
                // The check saves and the cross cancels, the same as Enter and Escape.
                OxIconButton(onClick = { finish(true) }, word = stringResource(Res.string.ok)) {
                    Icon(painterResource(Res.drawable.done), contentDescription = null, modifier = Modifier.size(24.dp))
                }
                OxIconButton(onClick = { finish(false) }, word = stringResource(Res.string.cancel)) {
                    Icon(painterResource(Res.drawable.close), contentDescription = null, modifier = Modifier.size(24.dp))
                }
            } else {
                // Outside edit mode the row shows the saved value, not the last input.
                Text(value, style = RendaVanTheme.typography.dropdownItem, modifier = Modifier.weight(1f))
                OxIconButton(onClick = { editing.value = true }, word = stringResource(Res.string.edit), icon = ComposableSingletonsAccountInformationViewKt.lambda_6)
            }
        }
    }
}

@Composable
private fun SignatureView(component: AccountInfoComponent) {
    // signatureNew and signatureRepliesForwards are the current choices, and signatures is the
    // list offered in both menus.
    val signatures by component.signatures.collectAsState()
    val signatureNew by component.signatureNew.collectAsState()
    val signatureRepliesForwards by component.signatureRepliesForwards.collectAsState()

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Signatures", style = RendaVanTheme.typography.dropdownItem)
        SettingLabeledRow("New messages") {
            // Both rows get the same signatures list and component; they differ only in the
            // closure that builds their menu entries.
            SettingExposedDropdownMenuBox(
                initValue = signatureLabel(signatureNew),
                menus = AccountInformationViewSignatureViewClosure1x1(signatures, component),
            )
        }
        SettingLabeledRow("Replies and forwards") {
            SettingExposedDropdownMenuBox(
                initValue = signatureLabel(signatureRepliesForwards),
                menus = AccountInformationViewSignatureViewClosure1x2(signatures, component),
            )
        }
        // The click's two arguments are ignored; any click opens the signature picker.
        OxClickableText(
            text = "Manage signatures",
            style = RendaVanTheme.typography.dropdownItem.copy(color = RendaVanTheme.colorScheme.textButtonContent),
            onClick = { _, _ -> component.showSignaturePicker() },
        )
    }
}

/**
 * The no_signature text is used only when the id is -1 and the name is empty; an empty name with
 * any other id shows an empty label.
 */
@Composable
private fun signatureLabel(signature: SignatureItem): String {
    val name = signature.signatureName
    return if (signature.id == -1L && name.isEmpty()) stringResource(Res.string.no_signature) else name
}

@Composable
private fun VacationView(component: AccountInfoComponent) {
    // While loadingVacation is true, the row shows a loading text instead of the controls.
    val loadingVacation by component.loadingVacation.collectAsState()
    val vacation by component.vacationInfo.collectAsState()

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SettingLabeledRow("Automatic replies") {
            if (loadingVacation) {
                Text("Loading…", style = RendaVanTheme.typography.dropdownItem)
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With no vacation info, the switch shows as off and both controls are
                    // disabled.
                    Switch(
                        checked = vacation?.isVacationEnable() == true,
                        enabled = vacation != null,
                        onCheckedChange = { component.changeVacationState(it) },
                    )
                    androidx.compose.foundation.layout.Spacer(Modifier.width(12.dp))
                    // Settings opens the vacation dialog through the component.
                    OxTertiaryButton(
                        onClick = { component.showVacationPicker() },
                        text = "Settings",
                        enabled = vacation != null,
                    )
                }
            }
        }
    }
}
