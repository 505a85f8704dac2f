package so.rework.app.ui.screens.attachments

// Key of a share link grid item, resolved from its index.
class AttachmentsLinkViewShareLinkAttachmentViewETUwhTELambdaLambdaInlinedItemsIndexedDefaultClosure26x23x1(
    private val key: ((index: Int, item: Any?) -> Any),
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException before key is called.
     */
    override fun invoke(index: Int): Any =
        key.invoke(index, items[index])
}
