/*
 * Defines the three dialogs the event editor can open, each holding the data that dialog starts
 * from, plus two function objects whose bodies ignore their arguments.
 */
package so.rework.app.ui.screens.calendar.editor

import java.time.LocalDateTime

/** The dialogs the event editor opens. */
sealed interface EventEditDialogConfig {
    data class NoteEditor(val note: String) : EventEditDialogConfig
    data class RecipientPicker(val optional: Boolean) : EventEditDialogConfig
    data class CustomRecurrencePicker(val startTime: LocalDateTime, val rrule: String?, val zoneId: String) :
        EventEditDialogConfig
}

/**
 * Maps every config, including null, to null.
 */
internal object DefaultEventEditComponentDialogInvokeSuspendInlinedDismissDefaultClosure1x7x1x1 :
        (EventEditDialogConfig?) -> EventEditDialogConfig? {
    override fun invoke(config: EventEditDialogConfig?): EventEditDialogConfig? = null
}

/**
 * Takes a new config and an old config and does nothing with either.
 */
internal class DefaultEventEditComponentDialogInvokeSuspendInlinedDismissDefaultClosure1x7x1x2 :
        (EventEditDialogConfig?, EventEditDialogConfig?) -> Unit {
    override fun invoke(newConfig: EventEditDialogConfig?, oldConfig: EventEditDialogConfig?) = Unit
}
