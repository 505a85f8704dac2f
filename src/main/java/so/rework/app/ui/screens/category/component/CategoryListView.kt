package so.rework.app.ui.screens.category.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Category
import so.rework.app.ui.screens.category.CategoryDialogMode

/**
 * Lays out the categories lazily, one item per index, and builds each row through a closure given
 * the mode, kind, list and every callback. All callbacks default to doing nothing and every item
 * defaults to unchecked, so a caller passes only what its mode uses.
 */
@Composable
fun CategoryListView(
    mode: CategoryDialogMode,
    categoryList: List<Category>,
    kind: CategoryKind,
    modifier: Modifier = Modifier,
    isItemChecked: (Category) -> Boolean = { false },
    onCategoryChecked: (Boolean, String) -> Unit = { _, _ -> },
    onCategoryEdit: (Category) -> Unit = {},
    onCategoryDelete: (Category) -> Unit = {},
) {
    LazyColumn(modifier.fillMaxSize()) {
        // Items are addressed by index without keys, so row state follows position when the list
        // changes.
        items(
            count = categoryList.size,
            itemContent = CategoryListViewCategoryListViewClosure5x2(
                mode, kind, categoryList, isItemChecked, onCategoryChecked, onCategoryEdit, onCategoryDelete
            ),
        )
    }
}
