/*
 * Function object that forwards each invocation directly to the stored onCollapseAllClicked
 * callback.
 */
package so.rework.app.ui.screens.contacts.list.organization.component

internal class OrganizationListViewOrganizationListViewClosure8x2x1x4x1(
    private val onCollapseAllClicked: () -> Unit,
) : () -> Unit {
    override fun invoke() = onCollapseAllClicked()
}
