/*
 * Adapts the postal address list to a composable that takes only an edit-type callback. The
 * component, the offered fields and the structured postal MIME kind are fixed, so callers supply
 * nothing but onEditTypeChange.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.runtime.Composable

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditType
import so.rework.app.ui.screens.contacts.editor.ContactEditComponent

internal class StructuredPostalSectionStructuredPostalSectionClosure2x2(
    private val component: ContactEditComponent,
    private val availableFields: List<EditType>,
) : @Composable ((Int, Int) -> Unit) -> Unit {
    
    @Composable
    override fun invoke(onEditTypeChange: (Int, Int) -> Unit) {
        // The callback's two Int arguments pass through unchanged.
        StructuredPostalSectionViewList(
            component = component,
            availableFields = availableFields,
            kind = DataKind.MIME_TYPE_STRUCTURED_POSTAL,
            onEditTypeChange = onEditTypeChange
        )
    }
}
