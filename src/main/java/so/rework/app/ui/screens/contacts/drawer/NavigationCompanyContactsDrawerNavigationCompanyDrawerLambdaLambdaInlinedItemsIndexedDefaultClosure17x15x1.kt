/*
 * Turns an index-and-item key function into an index-only one by looking the item up in the list.
 */
package so.rework.app.ui.screens.contacts.drawer

class NavigationCompanyContactsDrawerNavigationCompanyDrawerLambdaLambdaInlinedItemsIndexedDefaultClosure17x15x1(
    private val key: ((index: Int, item: Any?) -> Any),
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any {
        // An index outside the list throws here, before the key function runs.
        return key(index, items[index])
    }
}
