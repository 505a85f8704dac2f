/*
 * Immutable result of the move-to-Applications check, returned by checkShouldMoveToApplications.
 */
package so.rework.jni

data class MoveToApplicationsInfo(
    val shouldMove: Boolean,
    val needsAuthorization: Boolean,
    val isInDownloads: Boolean,
    val isUserApplications: Boolean,
)
