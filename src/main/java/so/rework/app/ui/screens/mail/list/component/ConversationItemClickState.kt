package so.rework.app.ui.screens.mail.list.component

/** Time of the last secondary click on a mail-list row; a second one within 20 ms opens no popup. */
internal var lastCheck: Long = 0L
