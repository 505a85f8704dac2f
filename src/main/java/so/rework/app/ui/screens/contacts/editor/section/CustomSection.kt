/*
 * Shows the contact editor's custom-field section, but only while the component's
 * useCustomFieldSection flag is true. The section wraps a dialog-backed list in the common section
 * layout. CustomFieldList builds one editable row per entry of component.customValue. Type
 * changes, value edits and deletions go back to the component, keyed by mime type and row index.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import org.jetbrains.compose.resources.stringResource

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add_custom
import app.rendavan.desktop.desktop.generated.resources.ic_property_custom_field

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.editor.ContactEditComponent

@Composable
fun CustomSection(component: ContactEditComponent) {
    // collectAsState recomposes when the flag changes, so turning it off removes the whole
    // section.
    val useCustomFieldSection by component.useCustomFieldSection.collectAsState()

    if (useCustomFieldSection) {
        CommonContactSection(
            component = component,
            mimeType = DataKind.MIME_TYPE_CUSTOM,
            icon = Res.drawable.ic_property_custom_field,
            labelRes = Res.string.add_custom,
            countProvider = { component.customValue.size },
        ) {
            // The wrapper takes the outer type-change handler and passes a handler into the
            // trailing lambda, and CustomFieldList uses that supplied handler.
            ContactFieldListWithCustomFieldDialogContent(
                component = component,
                mimeType = DataKind.MIME_TYPE_CUSTOM,
                onEditTypeChange = { newEditType, index ->
                    component.changeContactEditType(
                        DataKind.MIME_TYPE_CUSTOM,
                        newEditType,
                        index
                    )
                }
            ) { onEditTypeChange ->
                CustomFieldList(
                    component = component,
                    availableFields = component.getAvailableEditType(DataKind.MIME_TYPE_CUSTOM),
                    mimeType = DataKind.MIME_TYPE_CUSTOM,
                    onEditTypeChange = onEditTypeChange
                )
            }
        }
    }
}

/**
 * availableFields fills each row's type picker; onEditTypeChange receives the chosen type and the
 * row's position.
 */
@Composable
fun CustomFieldList(
    component: ContactEditComponent,
    availableFields: List<EditType>,
    mimeType: String,
    onEditTypeChange: (newEditType: Int, index: Int) -> Unit
) {
    val valueList = component.customValue
    // The loop index is the position passed to setContactField and deleteContactField, so it must
    // match the entry's place in customValue.
    valueList.forEachIndexed { index, value ->
        val editType = component.getCustomEditType(value)
        // The key is the mime type followed by the index and edit type, so changing a row's type
        // gives it a new key and fresh composition state.
        key(mimeType + index + editType) {
            // Only an empty first row hides delete: index 0 with "" gives false, index 0 with "a"
            // gives true, and index 2 with "" gives true.
            val canDelete = index != 0 || !value.content.isNullOrEmpty()
            ContactFieldEditView(
                value = value.content,
                selectedType = editType,
                typeList = availableFields,
                showDeleteButton = canDelete,
                requestFocus = (index == valueList.size - 1),
                labelForCustom = { type ->
                    // Type 1 is the user-defined label
                    if (type == 1) {
                        // The user-defined type shows the entry's own labelName instead of a
                        // resource string.
                        CustomLabel.CustomLabelTitle(value.labelName)
                    } else {
                        stringResource(component.getLabelRes(mimeType, type))
                    }
                },
                label = { type ->
                    stringResource(component.getLabelRes(mimeType, type))
                },
                onTypeSelected = { value ->
                    onEditTypeChange(value, index)
                },
                valueChangeHandler = { changedEditType, value ->
                    component.setContactField(mimeType, changedEditType, index = index, value = value)
                },
                onDeleteClick = { editType ->
                    component.deleteContactField(mimeType, editType, index)
                },
            )
        }
    }
}
