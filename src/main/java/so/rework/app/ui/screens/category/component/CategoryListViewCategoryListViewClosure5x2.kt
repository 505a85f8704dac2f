/*
 * Supplies the item content for a lazy list of categories. Each call takes the item scope and an
 * index, looks up that entry in the held list and passes it to the row composable. It also passes
 * the entry's checked state and the stored view mode, kind and callbacks.
 */
package so.rework.app.ui.screens.category.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Category
import so.rework.app.ui.screens.category.CategoryDialogMode

// Renders one category row of the lazy list followed by a small horizontal gap.
internal class CategoryListViewCategoryListViewClosure5x2(
    private val viewMode: CategoryDialogMode,
    private val categoryKind: CategoryKind,
    private val categoryList: List<Category>,
    private val isChecked: (Category) -> Boolean,
    private val onCheckedChange: (Boolean, String) -> Unit,
    private val onEditCategory: (Category) -> Unit,
    private val onDeleteCategory: (Category) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within categoryList, or the lookup throws IndexOutOfBoundsException.
        // The checked flag is computed again by isChecked on every recomposition.
        CategoryListItemView(
            viewMode = viewMode,
            categoryKind = categoryKind,
            item = categoryList[index],
            checked = isChecked(categoryList[index]),
            onCheckedChange = onCheckedChange,
            onEditCategory = onEditCategory,
            onDeleteCategory = onDeleteCategory
        )

        // This spacer only sets a width, so it takes 4 dp horizontally and no height of its own.
        Spacer(modifier = Modifier.width(4.dp))
    }
}
