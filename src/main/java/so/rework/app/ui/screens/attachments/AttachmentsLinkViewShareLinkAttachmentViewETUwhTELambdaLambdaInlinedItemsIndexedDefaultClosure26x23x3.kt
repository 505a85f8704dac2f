package so.rework.app.ui.screens.attachments

// Content type of a share link grid item; always null.
class AttachmentsLinkViewShareLinkAttachmentViewETUwhTELambdaLambdaInlinedItemsIndexedDefaultClosure26x23x3(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, even though the item is discarded.
        items[index]
        return null
    }
}
