/*
 * Gives null for every valid index of the list, whatever item sits there.
 */
package so.rework.app.ui.screens.contacts.list.organization.component

class OrganizationListViewOrganizationListViewLambdaInlinedItemsIndexedDefaultClosure19x2(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Items carry no content type
    override
    operator fun invoke(index: Int): Any? {
        // Reading the item first still throws for an out-of-range index before null is returned.
        items[index]
        return null
    }
}
