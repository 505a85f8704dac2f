/*
 * Wraps a no-argument callback as a function object, forwarding each invocation to
 * onExpandAllClicked.
 */
package so.rework.app.ui.screens.contacts.list.organization.component

internal class OrganizationListViewOrganizationListViewClosure8x2x1x2x1(
    private val onExpandAllClicked: () -> Unit,
) : () -> Unit {
    override
        operator fun invoke() = onExpandAllClicked()
}
