/*
 * Three stages of fetching a body: not started, in progress, completed.
 */
package so.rework.app.ui.model

enum class BodyFetching {
    NotStarted,
    InProgress,
    Completed
}
