/*
 * Row actions for the spaces tab, as function objects bound to the component. There are two
 * identical sets; in each, a space click calls refresh, a page click toggles that page, and a
 * page's box sets its checked state.
 */
package so.rework.app.ui.screens.officenote.tabs

import com.ninefolders.hd3.domain.model.officenote.PageItem
import com.ninefolders.hd3.domain.model.officenote.SpaceItem

internal class OfficeNoteSpacesViewNoPagingListViewClosure1x1x2x1(
    private val component: OfficeNoteSpacesComponent,
) : (SpaceItem) -> Unit {
    /**
     * The clicked space is not passed on; only refresh is called.
     */
    override fun invoke(item: SpaceItem) = component.refresh()
}

internal class OfficeNoteSpacesViewNoPagingListViewClosure1x1x2x3(
    private val component: OfficeNoteSpacesComponent,
) : (PageItem) -> Unit {
    /**
     * Toggles by uid: if no ticked item shares the page's uid it asks to check it; e.g. with [A]
     * ticked, clicking B gives onCheckedChange(B, true).
     */
    override fun invoke(item: PageItem) = component.onCheckedChange(item, component.selectedItems.value.none { it.uid == item.uid })
}

internal class OfficeNoteSpacesViewNoPagingListViewClosure1x1x2x4(
    private val component: OfficeNoteSpacesComponent,
) : (PageItem, Boolean) -> Unit {
    override fun invoke(item: PageItem, checked: Boolean) = component.onCheckedChange(item, checked)
}

internal class OfficeNoteSpacesViewSpaceItemListViewClosure1x2x1(
    private val component: OfficeNoteSpacesComponent,
) : (SpaceItem) -> Unit {
    override fun invoke(item: SpaceItem) = component.refresh()
}

internal class OfficeNoteSpacesViewSpaceItemListViewClosure1x2x3(
    private val component: OfficeNoteSpacesComponent,
) : (PageItem) -> Unit {
    override fun invoke(item: PageItem) = component.onCheckedChange(item, component.selectedItems.value.none { it.uid == item.uid })
}

internal class OfficeNoteSpacesViewSpaceItemListViewClosure1x2x4(
    private val component: OfficeNoteSpacesComponent,
) : (PageItem, Boolean) -> Unit {
    override fun invoke(item: PageItem, checked: Boolean) = component.onCheckedChange(item, checked)
}
