package so.rework.app.ui.screens.calendar.search

/** Hears how a calendar search goes (the pane passes one to the search). */
interface CalendarSearchCallback
