/*
 * Renders the website part of the contact editor. WebSiteSection reads the account type, works out
 * which edit types can be chosen, and gives CommonContactSection a row count and a content block.
 * That block wraps WebSiteFieldList in ContactFieldListWithCustomFieldDialogContent, and its
 * lambda argument becomes onEditTypeChange. WebSiteFieldList draws one editor row per entry in
 * webSiteValue and sends edits, type changes and deletes back to the component by mime type, type
 * and row index.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add_url
import app.rendavan.desktop.desktop.generated.resources.ic_property_web

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType
import so.rework.app.ui.screens.contacts.custom.CustomLabel
import so.rework.app.ui.screens.contacts.editor.ContactEditComponent

@Composable
fun WebSiteSection(component: ContactEditComponent) {
    val type by component.contactAccountType.collectAsState()
    // The list is recomputed only when contactAccountType emits a new account type. Otherwise the
    // remembered list is reused on every recomposition.
    val availableFields = remember(type) { component.getAvailableEditType(DataKind.MIME_TYPE_WEBSITE) }

    CommonContactSection(
        component,
        DataKind.MIME_TYPE_WEBSITE,
        Res.drawable.ic_property_web,
        Res.string.add_url,
        { component.webSiteValue.size },
        {
            ContactFieldListWithCustomFieldDialogContent(
                component,
                DataKind.MIME_TYPE_WEBSITE,
                { editType, index -> component.changeContactEditType(DataKind.MIME_TYPE_WEBSITE, editType, index) }
            ) {
                WebSiteFieldList(
                    component,
                    availableFields,
                    DataKind.MIME_TYPE_WEBSITE,
                    it
                )
            }
        }
    )
}

@Composable
fun WebSiteFieldList(
    component: ContactEditComponent,
    availableFields: List<EditType>,
    mimeType: String,
    onEditTypeChange: (Int, Int) -> Unit
) {
    // Each entry's position in this list is the index that setContactField and deleteContactField
    // use to find the row.
    val valueList = component.webSiteValue
    valueList.forEachIndexed { index, webUrl ->
        val editType = component.getWebSiteEditType(webUrl)

        // The key joins the mime type, index and edit type into one string. Changing an entry's
        // type therefore gives the row a new identity and drops its remembered state, including
        // onItemChangeEntry.
        key(mimeType + index + editType) {
            // null값과 empty값 동일 처리
            val animatedEntry = webUrl.address.isNullOrEmpty().not() || index != 0

            // 마지막 항목 여부
            val force = index == valueList.size - 1

            // 동적 레이블 적용을 위해 관련 함수 람다 전달
            val onRes: @Composable (Int) -> String = { type ->
                // 16: 사용자 지정 레이블
                if (type == 16) {
                    // For the custom type, the entry's own labelName is shown instead of a string
                    // resource.
                    CustomLabel.CustomLabelTitle(webUrl.labelName)
                } else {
                    val label = component.getLabelRes(mimeType, type)
                    stringResource(label)
                }
            }

            val onDynamicRes: @Composable (Int) -> String = { type ->
                val label = component.getLabelRes(mimeType, type)
                stringResource(label)
            }

            // The callback is kept across recompositions until onEditTypeChange or the index
            // changes.
            val onItemChangeEntry = remember(onEditTypeChange, index) {
                { newType: Int -> onEditTypeChange(newType, index) }
            }

            // Any row with an address, or any row after the first, gets a delete button, so an
            // empty first row has none. Only the last row asks for focus; with three entries, that
            // is index 2.
            ContactFieldEditView(
                value = webUrl.address,
                selectedType = editType,
                typeList = availableFields,
                showDeleteButton = animatedEntry,
                requestFocus = force,
                labelForCustom = onRes,
                label = onDynamicRes,
                onTypeSelected = onItemChangeEntry,
                valueChangeHandler = { type, value ->
                    component.setContactField(mimeType, type, index = index, value = value)
                },
                onDeleteClick = { type -> component.deleteContactField(mimeType, type, index) }
            )
        }
    }
}
