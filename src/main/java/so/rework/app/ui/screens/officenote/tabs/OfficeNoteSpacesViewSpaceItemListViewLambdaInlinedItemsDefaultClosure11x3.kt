package so.rework.app.ui.screens.officenote.tabs

import com.ninefolders.hd3.domain.model.officenote.BaseItem

// Maps a list index to the content type of the item at that index.
class OfficeNoteSpacesViewSpaceItemListViewLambdaInlinedItemsDefaultClosure11x3(
    private val contentType: (BaseItem) -> Any?,
    private val items: List<BaseItem>,
) : (Int) -> Any? {
    /**
     * Throws for an index outside items; null leaves the row untyped.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
