package so.rework.app.ui.screens.category

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.category.component.CategoryEmptyView
import so.rework.app.ui.screens.category.component.CategoryListView
import so.rework.app.ui.screens.category.component.ListContainer

/**
 * Renders the manager screen. It draws the component's user-action dialog, then fills the
 * container with either a placeholder or a manager-mode list whose edit and delete actions go
 * straight back to the component.
 */
@Composable
fun CategoryManagerView(
    component: DefaultCategoryManagerComponent
) {
    // Observing the flow as state recomposes this view each time the component publishes a new
    // list.
    val categoryList by component.categories.collectAsState()

    UserActionDialogView(component)

    ListContainer(
        modifier = Modifier.fillMaxSize(),
        false
    ) {
        // An empty list shows the placeholder instead of an empty list view.
        if (categoryList.isEmpty()) {
            CategoryEmptyView()
        } else {
            val categoryKind = component.categoryKind
            // Manager mode wires edit and delete handlers. No checked state is passed here, unlike
            // the picker.
            CategoryListView(
                mode = CategoryDialogMode.Manager,
                categoryList = categoryList,
                kind = categoryKind,
                onCategoryEdit = component::onEditCategory,
                onCategoryDelete = component::onDeleteCategory
            )
        }
    }
}
