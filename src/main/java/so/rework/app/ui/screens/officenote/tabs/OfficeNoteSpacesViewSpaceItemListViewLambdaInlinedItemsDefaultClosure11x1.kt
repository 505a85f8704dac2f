package so.rework.app.ui.screens.officenote.tabs

// Default content type: none for every item.
object OfficeNoteSpacesViewSpaceItemListViewLambdaInlinedItemsDefaultClosure11x1 : Function1<Any?, Nothing?> {
    /**
     * Null for every item, so all rows share one content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
