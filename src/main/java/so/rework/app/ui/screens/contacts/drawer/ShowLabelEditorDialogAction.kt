/*
 * No-argument callback that asks the component to open the label editor dialog.
 */
package so.rework.app.ui.screens.contacts.drawer

internal class ShowLabelEditorDialogAction(
    private val component: NavigationCompanyDrawerComponent,
) : () -> Unit {
    override fun invoke() {
        component.onShowLabelEditorDialog()
    }
}
