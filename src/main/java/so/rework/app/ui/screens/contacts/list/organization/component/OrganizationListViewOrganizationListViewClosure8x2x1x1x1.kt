/*
 * Wraps a no-argument callback as a function object, forwarding each invocation to
 * onCollapseAllClicked.
 */
package so.rework.app.ui.screens.contacts.list.organization.component

internal class OrganizationListViewOrganizationListViewClosure8x2x1x1x1(
    private val onCollapseAllClicked: () -> Unit,
) : () -> Unit {
    override
        operator fun invoke() = onCollapseAllClicked()
}
