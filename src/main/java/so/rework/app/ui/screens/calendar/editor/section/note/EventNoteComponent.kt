/*
 * Keeps a draft of an event's note while its dialog is open. Edits replace the draft in a
 * StateFlow that the dialog collects. Saving hands the current draft to the owner's callback, and
 * dismissing calls the other callback, so the draft only leaves through onSave.
 */
package so.rework.app.ui.screens.calendar.editor.section.note

import com.arkivanov.decompose.ComponentContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent

interface EventNoteComponent : DialogComponent {
    val note: StateFlow<String>
    fun setNote(newNote: String)
    fun onSave()
}

class DefaultEventNoteComponent(
    componentContext: ComponentContext,
    initialNote: String,
    private val onSaved: (String) -> Unit,
    private val onDismiss: () -> Unit,
) : BaseComponent(componentContext), EventNoteComponent {

    private val _note = MutableStateFlow(initialNote)
    override val note: StateFlow<String> = _note.asStateFlow()

    override fun setNote(newNote: String) {
        _note.value = newNote
    }

    override fun onSave() {
        onSaved(_note.value)
    }

    override fun onDismissClicked() {
        onDismiss()
    }
}
