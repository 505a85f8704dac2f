package so.rework.app.ui.screens.calendar.editor

import so.rework.app.ui.screens.base.AppWindowComponent

/** The event editor window: its editor component. */
interface AddEventComponent : AppWindowComponent {
    /**
     * The editor this window shows; EventEditView draws it.
     */
    val eventEditComponent: EventEditComponent
}
