/*
 * Converts the UI sort choice and direction into domain message sort options, and tells whether a
 * choice matches the default of newest date first.
 */
package so.rework.app.ui.model

import com.ninefolders.hd3.domain.model.virtual.MessageOrderOption
import com.ninefolders.hd3.domain.model.virtual.MessageSortOption

fun SortBy.toMessageSortOption(folderType: Int): MessageSortOption {
    return when (this) {
        SortBy.DATE -> MessageSortOption.ByDate
        SortBy.FROM_TO -> {
            // these folder types sort by recipient instead of sender
            when (folderType) {
                // For example, folderType 3 with FROM_TO gives ByTo, while folderType 0 gives
                // ByFrom.
                2, 3, 4 -> {
                    MessageSortOption.ByTo
                }
                else -> MessageSortOption.ByFrom
            }
        }
        SortBy.SIZE -> MessageSortOption.BySize
    }
}

fun SortOrder.toMessageOrderOption(): MessageOrderOption {
    return when (this) {
        SortOrder.ASCENDING -> MessageOrderOption.Ascending
        SortOrder.DESCENDING -> MessageOrderOption.Descending
    }
}

/**
 * Any other pairing, such as DATE ascending or SIZE descending, counts as non-default.
 */
fun isDefaultSort(sortBy: SortBy, sortOrder: SortOrder): Boolean {
    return sortBy == SortBy.DATE && sortOrder == SortOrder.DESCENDING
}
