/*
 * Four check states: On, Off, ChildAll and ChildIndeterminate.
 */
package so.rework.app.ui.model

enum class CheckState {
    On,
    Off,
    ChildAll,
    ChildIndeterminate,
}
