/*
 * Renders the relation part of the contact editor under the personal MIME type. RelationSection
 * wraps the shared section scaffold and passes its content to RealtionFieldList, which draws one
 * edit row for each entry in component.relationValue. The list of selectable types is fetched
 * again whenever the account type flow emits. Value edits, type changes and deletions go back to
 * the component with the MIME type and the row index, so a row's index must match its position in
 * relationValue.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add_relation
import app.rendavan.desktop.desktop.generated.resources.ic_property_person

import com.ninefolders.hd3.domain.model.contact.ContactField

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.editor.ContactEditComponent

@Composable
fun RelationSection(component: ContactEditComponent) {
    val type by component.contactAccountType.collectAsState()
    // Keyed on the collected account type, so the type choices are fetched again only after a
    // switch of account type. A plain value would keep the first account's list.
    val availableFields = remember(type) {
        component.getAvailableEditType(DataKind.MIME_TYPE_PERSONAL)
    }

    // The count is given as a lambda, so the section reads the current size of relationValue when
    // it calls it rather than a size captured at composition.
    CommonContactSection(
        component = component,
        mimeType = DataKind.MIME_TYPE_PERSONAL,
        icon = Res.drawable.ic_property_person,
        labelRes = Res.string.add_relation,
        countProvider = { component.relationValue.size },
        content = {
            ContactFieldListWithCustomFieldDialogContent(
                component = component,
                mimeType = DataKind.MIME_TYPE_PERSONAL,
                onEditTypeChange = { editType, index ->
                    component.changeContactEditType(DataKind.MIME_TYPE_PERSONAL, editType, index)
                }) { latestOnEditTypeChange ->
                RealtionFieldList(
                    component = component,
                    availableFields = availableFields,
                    mimeType = DataKind.MIME_TYPE_PERSONAL,
                    onEditTypeChange = latestOnEditTypeChange
                )
            }
        }
    )
}

@Composable
fun RealtionFieldList(
    component: ContactEditComponent,
    availableFields: List<EditType>,
    mimeType: String,
    onEditTypeChange: (Int, Int) -> Unit,
) {
    val valueList = component.relationValue
    valueList.forEachIndexed { index, contactField ->
        val editType = component.getRelationEditType(contactField)
        // The edit type is part of the key, so changing a row's type gives it a new key and
        // rebuilds that row's state instead of reusing the old one.
        key(mimeType + index + editType) {
            // A blank first row gets no delete button, so the section always keeps one entry to
            // type into.
            val isFirstEmpty = index == 0 && contactField.value.isNullOrEmpty()
            // Only the final row asks for focus, so a newly appended row is the one that takes the
            // cursor.
            val isLastOne = index == valueList.size - 1

            // The type-selection lambda is remembered per callback and index, so the row gets the
            // same lambda across recompositions until either of those changes.
            ContactFieldEditView(
                value = contactField.value,
                selectedType = editType,
                typeList = availableFields,
                showDeleteButton = isFirstEmpty.not(),
                requestFocus = isLastOne,
                labelForCustom = {
                    // 15 is the custom label type
                    if (it == 15) {
                        // A custom-typed row shows the label name stored on its own entry.
                        CustomLabel.CustomLabelTitle(contactField.labelName)
                    } else {
                        // Every other type resolves its label through the component's resource
                        // lookup for this MIME type.
                        stringResource(component.getLabelRes(mimeType, it))
                    }
                },
                label = {
                    stringResource(component.getLabelRes(mimeType, it))
                },
                onTypeSelected = remember(onEditTypeChange, index) { { it -> onEditTypeChange(it, index) } },
                valueChangeHandler = {type, value ->
                    component.setContactField(mimeType, type, index = index, value = value)
                },
                onDeleteClick = {
                    component.deleteContactField(mimeType, it, index)
                }
            )
        }
    }
}
