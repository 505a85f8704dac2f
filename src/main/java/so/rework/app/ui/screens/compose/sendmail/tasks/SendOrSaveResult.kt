package so.rework.app.ui.screens.compose.sendmail.tasks

/**
 * Holds the mutable outcome of a send or save. A fresh result counts as a success until errorCode
 * is set to any value other than -1.
 */
class SendOrSaveResult {
    var errorCode: Int = -1
    var messageId: Long = -1L
    var data: Any? = null

    val isSuccess: Boolean
        get() = errorCode == -1
}
