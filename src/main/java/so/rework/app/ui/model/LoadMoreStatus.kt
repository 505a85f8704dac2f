/*
 * These are the states a list's load-more step can be in while it pages in further items.
 */
package so.rework.app.ui.model

enum class LoadMoreStatus {
    Unsupported,
    Init,
    NotValid,
    NetworkDisconnected,
    EndReached,
    ErrorOccurred,
    Loading,
    AutoSync,
    ManualSync,
    RangeFiltered
}
