/*
 * A suspend callback that sends one edited value to the component setter for the field's MIME
 * type, passing the row index, edit type, value and label.
 */
package so.rework.app.ui.screens.contacts.editor

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.contacts.DataKind

internal class DefaultContactEditComponentSetContactFieldClosure(
    private val mimeType: String,
    private val component: DefaultContactEditComponent,
    private val index: Int,
    private val editType: Int,
    private val value: String,
    private val label: String?,
    private val fieldType: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the postal and event setters also receive fieldType. Any MIME type not matched here
        // changes nothing.
        when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> component.setEmailField(index, editType, value, label)
            DataKind.MIME_TYPE_PHONE -> component.setPhoneField(index, editType, value, label)
            DataKind.MIME_TYPE_WEBSITE -> component.setWebSiteField(index, editType, value, label)
            DataKind.MIME_TYPE_PERSONAL -> component.setRelationField(index, editType, value, label)
            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> component.setStructuredPostalField(index, editType, fieldType, value, label)
            DataKind.MIME_TYPE_EVENT -> component.setEventField(index, editType, fieldType, value, label)
            DataKind.MIME_TYPE_NOTE -> component.setNoteField(index, editType, value, label)
            DataKind.MIME_TYPE_CUSTOM -> component.setCustomField(index, editType, value, label)
        }
    }
}
