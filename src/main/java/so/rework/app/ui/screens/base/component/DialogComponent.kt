/*
 * Declares a single dismiss-click callback for a dialog component.
 */
package so.rework.app.ui.screens.base.component

interface DialogComponent {
    fun onDismissClicked()
}
