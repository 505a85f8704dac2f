/*
 * Handles a menu action and returns a Boolean that is false by default.
 */
package so.rework.app.ui.screens.base.component

import so.rework.app.ui.model.MenuAction

interface MenuBarComponent {
    fun onMenuAction(action: MenuAction): Boolean = false
}
