/*
 * Turns a key function of index and item into one taking only an index.
 */
package so.rework.app.ui.screens.contacts.list.organization.component

class OrganizationListViewOrganizationListViewLambdaInlinedItemsIndexedDefaultClosure19x1(
    private val key: (index: Int, item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override
    /**
     * For an index outside 0 until items.size, such as 3 on three items, the lookup throws.
     */
    operator fun invoke(index: Int) = key.invoke(index, items[index])
}
