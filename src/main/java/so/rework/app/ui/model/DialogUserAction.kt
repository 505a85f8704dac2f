/*
 * Enumerates the three dialog responses: Ok, Cancel and Neutral.
 */
package so.rework.app.ui.model

enum class DialogUserAction {
    Ok,
    Cancel,
    Neutral
}
