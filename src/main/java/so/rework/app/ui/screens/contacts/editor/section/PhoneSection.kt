/*
 * Renders the phone-number part of the contact editor. PhoneSection wraps PhoneFieldList in the
 * shared section layout and the custom-label dialog wrapper, which receives a handler that
 * forwards type changes to changeContactEditType. PhoneFieldList draws one row per entry in the
 * component's phoneValue. Every edit, type change and deletion is sent back to the component by
 * MIME type and row index, so row positions must match the component's list order.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add_phone
import app.rendavan.desktop.desktop.generated.resources.ic_property_phone

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.editor.ContactEditComponent

@Composable
fun PhoneSection(
    component: ContactEditComponent
) {
    val mimeType = DataKind.MIME_TYPE_PHONE
    val accountType by component.contactAccountType.collectAsState()
    // Keyed on accountType, so the selectable phone types are looked up again only when the
    // contact's account type changes, not on every recomposition.
    val availableEditTypes = remember(accountType) {
        component.getAvailableEditType(mimeType)
    }

    CommonContactSection(
        component = component,
        mimeType = mimeType,
        icon = Res.drawable.ic_property_phone,
        labelRes = Res.string.add_phone
    ) {
        ContactFieldListWithCustomFieldDialogContent(component, mimeType, { editType, index ->
            component.changeContactEditType(mimeType, editType, index)
        }) { onEditTypeChange ->
            PhoneFieldList(component, availableEditTypes, mimeType, onEditTypeChange)
        }
    }
}

@Composable
fun PhoneFieldList(
    component: ContactEditComponent,
    availableFields: List<EditType>,
    mimeType: String,
    onEditTypeChange: (Int, Int) -> Unit
) {
    val emailState = component.phoneValue

    // The list is read straight from the component on each recomposition, so adding or removing an
    // entry there changes the rows shown.
    emailState.forEachIndexed { index, value ->
        val editType = component.getPhoneEditType(value)

        // The key is the string concatenation of MIME type, index and edit type. Changing a row's
        // type yields a new key, which discards that row's remembered state and builds it fresh.
        key(mimeType + index + editType) {
            // The delete button is hidden only on the first row while its number is empty. Focus
            // is requested on the last row, so a newly appended entry receives the cursor.
            ContactFieldEditView(
                value = value.phoneNumber,
                selectedType = editType,
                typeList = availableFields,
                showDeleteButton = index != 0 || !value.phoneNumber.isNullOrEmpty(),
                requestFocus = index == emailState.size - 1,
                labelForCustom = {
                    // Type 21 carries a user-defined label
                    if (it == 21)
                        CustomLabel.CustomLabelTitle(value.labelName)
                    else
                        stringResource(component.getLabelRes(mimeType, it))
                },
                label = { stringResource(component.getLabelRes(mimeType, it)) },
                onTypeSelected = remember(onEditTypeChange, index) { { onEditTypeChange(it, index) } },
                valueChangeHandler = { type, text ->
                    component.setContactField(
                        mimeType,
                        type,
                        index = index,
                        value = text
                    )
                },
                onDeleteClick = { component.deleteContactField(mimeType, it, index) }
            )
        }
    }
}
