/*
 * Compose views for the contact editor's sections. Each section has an icon, its field rows and an
 * add button. The postal rows are built from component.structuredPostalValue, and each row is
 * drawn as a type picker, a text field and a delete button. A type change that needs a custom
 * label is held back until a dialog supplies the label. These views keep no field data of their
 * own: every add, edit, type change and delete goes back through ContactEditComponent, and the
 * rows are redrawn from the component's values.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.postal_address
import app.rendavan.desktop.desktop.generated.resources.ic_property_location

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.dialog.CustomFieldDialog
import so.rework.app.ui.screens.contacts.editor.ContactEditComponent

@Composable
fun CommonContactSection(
    component: ContactEditComponent,
    mimeType: String,
    icon: DrawableResource,
    labelRes: StringResource,
    countProvider: (() -> Int)? = null,
    content: @Composable () -> Unit,
) {
    // Collected as state, so the add button appears or disappears whenever the component's
    // editable flow changes.
    val editable by component.editable.collectAsState()
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(top = 12.dp).size(20.dp)
        )
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp, bottom = ContactTextFieldDefaults.LabelBottomSpacing)) {
            // With no countProvider the rows are always drawn. With one, the rows are skipped when
            // it returns 0, so a contact with no postal addresses shows only the add button.
            if (countProvider == null || countProvider() > 0) {
                content()
            }
            if (editable) {
                // Adds a row using the first edit type the component offers for this MIME type, or
                // raw value 0 if it offers none.
                TextButton(onClick = {
                    val editType = component.getAvailableEditType(mimeType).firstOrNull()?.rawValue ?: 0
                    component.addContactField(mimeType, editType)
                }) {
                    Text(stringResource(labelRes))
                }
            }
        }
    }
}

@Composable
fun ContactFieldListWithCustomFieldDialogContent(
    component: ContactEditComponent,
    mimeType: String,
    onEditTypeChange: (Int, Int) -> Unit,
    content: @Composable ((Int, Int) -> Unit) -> Unit,
) {
    // Holds the (editType, index) of a type change that is waiting for a custom label. While it is
    // non-null the dialog stays open.
    var pending by remember { mutableStateOf<Pair<Int, Int>?>(null) }
    // Remembered against its inputs, so the rows get a stable callback. Custom types are stored in
    // pending instead of being applied; all other types go straight to onEditTypeChange.
    val onChange: (Int, Int) -> Unit = remember(component, mimeType, onEditTypeChange) {
        { editType, index ->
            if (component.isCustomField(mimeType, editType)) {
                pending = editType to index
            } else {
                onEditTypeChange(editType, index)
            }
        }
    }
    Column {
        content(onChange)
    }
    // Shown whenever pending is set. Confirming applies the stored change with the entered label.
    // Both confirm and dismiss clear pending, so dismissing leaves the type as it was.
    CustomFieldDialog(
        showDialog = pending != null,
        onConfirmRequest = { label ->
            pending?.let { (editType, index) ->
                component.changeContactEditType(mimeType, editType, index, label)
            }
            pending = null
        },
        onDismissRequest = { pending = null }
    )
}

@Composable
fun ContactFieldEditView(
    value: String?,
    selectedType: Int,
    typeList: List<EditType>,
    showDeleteButton: Boolean,
    requestFocus: Boolean,
    labelForCustom: @Composable (Int) -> String,
    label: @Composable (Int) -> String,
    onTypeSelected: (Int) -> Unit,
    valueChangeHandler: (Int, String) -> Unit,
    onDeleteClick: (Int) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    // Attached to the text field, so an empty new row can take keyboard focus.
    val focusRequester = remember { FocusRequester() }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.width(120.dp)) {
            // An empty typeList never opens the menu, so the type cannot be changed.
            TextButton(onClick = { if (typeList.isNotEmpty()) expanded = true }) {
                // labelForCustom lets a custom type show its own title instead of the standard
                // type name.
                Text(labelForCustom(selectedType), maxLines = 1)
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                typeList.forEach { type ->
                    DropdownMenuItem(
                        text = { Text(label(type.rawValue)) },
                        onClick = {
                            expanded = false
                            onTypeSelected(type.rawValue)
                        }
                    )
                }
            }
        }
        OutlinedTextField(
            value = value.orEmpty(),
            onValueChange = { valueChangeHandler(selectedType, it) },
            singleLine = true,
            modifier = Modifier.weight(1f).heightIn(min = ContactTextFieldDefaults.MinTextFieldHeight).focusRequester(focusRequester)
        )
        if (showDeleteButton) {
            // Passes selectedType, so the caller can delete by type as well as by the captured
            // index.
            IconButton(onClick = { onDeleteClick(selectedType) }) {
                Text("\u2715")
            }
        }
    }
    // Focus is requested only when the value is empty. LaunchedEffect(Unit) runs once each time
    // this enters composition, and runCatching absorbs any failure from requestFocus.
    if (requestFocus && value.isNullOrEmpty()) {
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    }
}

@Composable
fun StructuredPostalSection(component: ContactEditComponent) {
    val accountType by component.contactAccountType.collectAsState()
    // The available postal types are fetched again only when the account type changes; other
    // recompositions reuse the same list.
    val availableFields = remember(accountType) {
        component.getAvailableEditType(DataKind.MIME_TYPE_STRUCTURED_POSTAL)
    }
    // The rows are drawn only while at least one address exists.
    CommonContactSection(
        component,
        DataKind.MIME_TYPE_STRUCTURED_POSTAL,
        Res.drawable.ic_property_location,
        Res.string.postal_address,
        { component.structuredPostalValue.size },
    ) {
        // Plain type changes go to the component without a label. Custom ones are held until the
        // dialog supplies a label.
        ContactFieldListWithCustomFieldDialogContent(
            component,
            DataKind.MIME_TYPE_STRUCTURED_POSTAL,
            { editType, index -> component.changeContactEditType(DataKind.MIME_TYPE_STRUCTURED_POSTAL, editType, index) },
            StructuredPostalSectionStructuredPostalSectionClosure2x2(component, availableFields)
        )
    }
}

@Composable
fun StructuredPostalSectionViewList(
    component: ContactEditComponent,
    availableFields: List<EditType>,
    kind: String,
    onEditTypeChange: (Int, Int) -> Unit,
) {
    val valueList = component.structuredPostalValue
    valueList.forEachIndexed { index, address ->
        val editType = component.getStructuredPostalEditType(address)
        // The key is a string built from kind, index and edit type. For index 0 and type 2 it is
        // kind followed by "02", so a type change gives that row a fresh state.
        key(kind + index + editType) {
            // A formatted address is used as it is. Otherwise the non-blank parts among street,
            // city, state, postal code and country are joined with ", ", so street "1 Main St" and
            // city "Oslo" give "1 Main St, Oslo".
            val text = address.formatted ?: listOfNotNull(
                address.street, address.city, address.state, address.postalCode, address.country
            ).filter { it.isNotBlank() }.joinToString(", ")
            ContactFieldEditView(
                value = text,
                selectedType = editType,
                typeList = availableFields,
                showDeleteButton = index != 0 || text.isNotEmpty(),
                requestFocus = index == valueList.size - 1,
                labelForCustom = { type ->
                    if (CustomLabel.isCustomSection(component.contactAccountType.value, kind, type)) {
                        CustomLabel.CustomLabelTitle(address.labelName)
                    } else {
                        stringResource(component.getLabelRes(kind, type))
                    }
                },
                label = { type -> stringResource(component.getLabelRes(kind, type)) },
                onTypeSelected = { type -> onEditTypeChange(type, index) },
                valueChangeHandler = { type, value ->
                    component.setContactField(kind, type, index = index, value = value)
                },
                onDeleteClick = { type -> component.deleteContactField(kind, type, index) },
            )
        }
    }
}
