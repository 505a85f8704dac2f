/*
 * Declares a single handler for a web context action and its parameters.
 */
package so.rework.app.ui.screens.base.component

import so.rework.app.ui.model.WebContextAction
import so.rework.app.ui.model.WebContextParam

interface WebActionComponent {
    fun onActionWebItem(action: WebContextAction, param: WebContextParam)
}
