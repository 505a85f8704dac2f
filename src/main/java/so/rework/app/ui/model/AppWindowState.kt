/*
 * Enumerates three window states; no logic is attached.
 */
package so.rework.app.ui.model

enum class AppWindowState {
    FixedScreen,
    FixedToFreeScreen,
    FreeScreen,
}
