package so.rework.app.ui.screens.contacts.details.component

/**
 * Gives every grid index a null content type.
 */
class ContactDetailBodyViewContactCardGridViewLambdaInlinedItemsDefaultClosure21x2(private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The element at the index is read but not used.
        items[index]
        return null
    }
}
