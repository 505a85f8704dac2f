package so.rework.app.ui.screens.compose

/** Which recipient field of the compose window a picked contact goes to. */
enum class RecipientType {
    To,
    Cc,
    Bcc,
}
