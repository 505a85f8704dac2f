/*
 * Extends the app window component contract with a single confirm action.
 */
package so.rework.app.ui.screens.accessdenied

import so.rework.app.ui.screens.base.AppWindowComponent

interface AccessDeniedComponent : AppWindowComponent {
    fun confirm()
}
