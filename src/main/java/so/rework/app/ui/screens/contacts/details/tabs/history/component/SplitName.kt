package so.rework.app.ui.screens.contacts.details.tabs.history.component

/** The display part of a "Name <address>" or "Name|id" creator text. */
fun String.toSplitName(): String {
    val text = trim()
    val angle = text.indexOf('<')
    if (angle > 0) return text.substring(0, angle).trim().trim('"')
    val bar = text.indexOf('|')
    if (bar > 0) return text.substring(0, bar).trim()
    return text
}
