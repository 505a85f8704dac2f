package so.rework.app.ui.screens.contacts.drawer

class NavigationCompanyContactsDrawerNavigationCompanyDrawerLambdaLambdaInlinedItemsIndexedDefaultClosure17x15x2(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read, but no item has a content type.
        items[index]
        // Returning null for every index gives all rows one shared content type.
        return null
    }
}
