/*
 * Wraps a no-argument callback as a function object; invoking it calls onRefreshClicked.
 */
package so.rework.app.ui.screens.contacts.list.organization.component

internal class OrganizationListViewOrganizationListViewClosure8x2x1x3x1(
    private val onRefreshClicked: () -> Unit,
) : () -> Unit {
    override
        operator fun invoke() = onRefreshClicked()
}
