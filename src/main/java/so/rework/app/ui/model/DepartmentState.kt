/*
 * Holds a department's enable and checked flags, defaulting to enabled and unchecked.
 */
package so.rework.app.ui.model

data class DepartmentState(
    val enable: Boolean = true,
    val checked: Boolean = false,
)
