package so.rework.app.ui.screens.compose.sendmail.tasks

/**
 * Names the two account calls: sending a message and saving it.
 */
enum class AccountCallMethods {
    SendMessage,
    SaveMessage,
}
