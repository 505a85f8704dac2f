/*
 * Three boolean flags, each false by default, passed as window arguments.
 */
package so.rework.app.ui.windows

data class MoveToApplicationWindowArgs(
    val needsAuthorization: Boolean = false,
    val isInDownloadsFolder: Boolean = false,
    val isUserApplications: Boolean = false
)
