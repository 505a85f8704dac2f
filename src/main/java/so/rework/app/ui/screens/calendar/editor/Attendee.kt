/*
 * A plain value holding one attendee's name, email, status, relationship, type and identity;
 * eventId defaults to -1.
 */
package so.rework.app.ui.screens.calendar.editor

data class Attendee(
    val name: String = "",
    val email: String = "",
    val status: Int = 0,
    val relationship: Int = 0,
    val type: Int = 0,
    val identity: String? = null,
    val identityNamespace: String? = null,
    val eventId: Long = -1L,
)
