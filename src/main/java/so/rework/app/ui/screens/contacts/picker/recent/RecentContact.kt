package so.rework.app.ui.screens.contacts.picker.recent

/**
 * One recent correspondent as the picker lists it; the name and the email may each be null.
 */
data class RecentContact(
    val id: Long,
    val name: String?,
    val email: String?,
)
