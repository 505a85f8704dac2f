package so.rework.app.ui.screens.calendar.editor.section

/** One entry of the event editor's "show as" menu: its [label] and the availability [value] it sets. */
data class AvailabilityOption(
    val label: String,
    val value: Int,
)
