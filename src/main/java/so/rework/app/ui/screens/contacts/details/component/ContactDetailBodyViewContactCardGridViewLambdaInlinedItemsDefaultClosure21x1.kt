/*
 * Turns a grid index into an item key by passing the element at that index to the key function.
 */
package so.rework.app.ui.screens.contacts.details.component

class ContactDetailBodyViewContactCardGridViewLambdaInlinedItemsDefaultClosure21x1(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
