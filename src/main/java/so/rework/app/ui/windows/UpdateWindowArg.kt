/*
 * Holds a single current-version string as an immutable value with data-class equality.
 */
package so.rework.app.ui.windows

data class UpdateWindowArg(
    val currentVersion: String,
)
