/*
 * Renders the email part of the contact editor. EmailSection wraps a section shell, with an icon
 * and an add label, around a field list, and EmailFieldList draws one editable row per entry in
 * component.emailValue. Each row reads its type from the component and sends edits, type changes
 * and deletions back to it by mime type and row index, so the component holds all the state and
 * the rows only forward callbacks.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add_email
import app.rendavan.desktop.desktop.generated.resources.ic_property_email

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.editor.ContactEditComponent

@Composable
internal fun EmailSection(component: ContactEditComponent) {
    val contactAccountType by component.contactAccountType.collectAsState()
    // Keyed on contactAccountType, so the available types are fetched again only when that value
    // changes and are otherwise kept across recompositions.
    val availableFields = remember(contactAccountType) {
        component.getAvailableEditType(DataKind.MIME_TYPE_EMAIL)
    }

    CommonContactSection(
        component = component,
        mimeType = DataKind.MIME_TYPE_EMAIL,
        icon = Res.drawable.ic_property_email,
        labelRes = Res.string.add_email
    ) {
        ContactFieldListWithCustomFieldDialogContent(
            component = component,
            mimeType = DataKind.MIME_TYPE_EMAIL,
            onEditTypeChange = { editType, index ->
                component.changeContactEditType(DataKind.MIME_TYPE_EMAIL, editType, index)
            }
        ) { onSpinnerTypeChange ->
            EmailFieldList(
                component = component,
                availableFields = availableFields,
                mimeType = DataKind.MIME_TYPE_EMAIL,
                onSpinnerTypeChange = onSpinnerTypeChange
            )
        }
    }
}

@Composable
internal fun EmailFieldList(
    component: ContactEditComponent,
    availableFields: List<EditType>,
    mimeType: String,
    onSpinnerTypeChange: (Int, Int) -> Unit
) {
    val valueList = component.emailValue
    valueList.forEachIndexed { index, value ->
        val editType = component.getEmailEditType(value)
        // The key joins mime type, index and edit type, so changing a row's type gives a new key
        // and throws away that row's remembered state.
        key(mimeType + index + editType) {
            val emailAddress = value.emailAddress
            // The first row can only be deleted once it holds an address
            val showDeleted = index != 0 || !value.emailAddress.isNullOrEmpty()
            // Only the last row asks for focus; with three rows, only index 2 does.
            val requestFocus = index == (valueList.size - 1)
            // For type 4 the label comes from the row's own labelName through
            // CustomLabel.CustomLabelTitle, and any other type uses the component's string
            // resource for this mime type.
            val labelForCustom: @Composable (Int) -> String = { type ->
                if (type == 4) {
                    CustomLabel.CustomLabelTitle(value.labelName)
                } else {
                    stringResource(component.getLabelRes(mimeType, type))
                }
            }
            val label: @Composable (Int) -> String = { type ->
                stringResource(component.getLabelRes(mimeType, type))
            }
            // Remembered per callback and index, so the row gets the same lambda across
            // recompositions instead of a new one each time.
            val onTypeSelected: (Int) -> Unit = remember(onSpinnerTypeChange, index) {
                { changeType ->
                    onSpinnerTypeChange(changeType, index)
                }
            }

            ContactFieldEditView(
                value = emailAddress,
                selectedType = editType,
                typeList = availableFields,
                showDeleteButton = showDeleted,
                requestFocus = requestFocus,
                labelForCustom = labelForCustom,
                label = label,
                onTypeSelected = onTypeSelected,
                valueChangeHandler = { editType, newValue ->
                    component.setContactField(mimeType, editType, index = index, value = newValue)
                },
                onDeleteClick = { editType ->
                    component.deleteContactField(mimeType, editType, index)
                }
            )
        }
    }
}
