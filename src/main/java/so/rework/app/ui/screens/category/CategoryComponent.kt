package so.rework.app.ui.screens.category

import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Category

fun Category.getCategoryId(
    categoryKind: CategoryKind
): String? {
    return if (categoryKind == CategoryKind.CustomerContacts) {
        syncId
    } else {
        id.toString()
    }
}
