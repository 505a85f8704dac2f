/*
 * Renders the picker screen from two observed flows, the categories and the selected ids. Each
 * row's checked state comes from converting the category to its kind-specific id and looking that
 * id up in the selection. Toggles are sent back to the component, which owns the selection.
 */
package so.rework.app.ui.screens.category

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import so.rework.app.ui.screens.category.component.CategoryEmptyView
import so.rework.app.ui.screens.category.component.CategoryListView
import so.rework.app.ui.screens.category.component.ListContainer

@Composable
fun CategoryPickerView(
    component: DefaultCategoryPickerComponent
) {
    val categories by component.categories.collectAsState()
    // Reading .value right away still subscribes through collectAsState, so a change in the
    // selection recomposes this view.
    val checkedCategories = component.selectedItemList.collectAsState().value

    ListContainer(
        modifier = Modifier.fillMaxSize(),
        false
    ) {
        if (categories.isEmpty()) {
            CategoryEmptyView()
        } else {
            CategoryListView(
                mode = CategoryDialogMode.Picker,
                categoryList = categories,
                kind = component.categoryKind,
                isItemChecked = { it ->
                    val id = it.getCategoryId(component.categoryKind)
                    checkedCategories.contains(id)
                },
                onCategoryChecked = { check, categoryId ->
                    component.onCategoryChecked(categoryId, check)
                }
            )
        }
    }
}
