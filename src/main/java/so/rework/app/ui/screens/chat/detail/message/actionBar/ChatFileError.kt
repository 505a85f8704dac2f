/*
 * Defines the failures of chat file actions as throwable singletons, each carrying a user-facing
 * message.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

/**
 * Sealed, so a when over these errors can be exhaustive; every case is a data object singleton.
 */
sealed class ChatFileError(
  override val message: String? = null,
  override val cause: Throwable? = null,
) : RuntimeException(message) {

  data object DownloadFailed : ChatFileError("Failed to download the file.") {
    /**
     * Returns the bare case name instead of the class name and message that Throwable prints.
     */
    override fun toString() = "DownloadFailed"
  }

  data object BrowseFailed : ChatFileError("Failed to browse or preview the file.") {
    override fun toString() = "BrowseFailed"
  }

  data object UnsupportedOnDesktop : ChatFileError("This file is not supported on desktop.") {
    override fun toString() = "UnsupportedOnDesktop"
  }
}
