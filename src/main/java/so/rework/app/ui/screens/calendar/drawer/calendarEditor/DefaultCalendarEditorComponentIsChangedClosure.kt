package so.rework.app.ui.screens.calendar.drawer.calendarEditor

/** Whether the name or colour differ from the calendar's own. */
internal class DefaultCalendarEditorComponentIsChangedClosure(
    private val component: DefaultCalendarEditorComponent,
) : suspend (String, Int) -> Boolean {
    /**
     * A calendar without a name compares as "", so clearing an empty name does not count as a
     * change.
     */
    override suspend fun invoke(name: String, color: Int): Boolean =
        name != (component.folderItem.name ?: "") || color != component.folderItem.color
}
