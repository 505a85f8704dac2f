package so.rework.app.ui.screens.officenote.tabs

import com.ninefolders.hd3.domain.model.officenote.BaseItem

// Maps a list index to the key of the item at that index.
class OfficeNoteSpacesViewSpaceItemListViewLambdaInlinedItemsDefaultClosure11x2(
    private val key: (BaseItem) -> Any,
    private val items: List<BaseItem>,
) : (Int) -> Any {
    /**
     * Throws for an index outside items; Compose needs each key unique.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
