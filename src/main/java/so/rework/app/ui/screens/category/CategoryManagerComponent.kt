/*
 * Declares the edit and delete actions that the category manager rows call.
 */
package so.rework.app.ui.screens.category

import com.ninefolders.hd3.domain.model.virtual.Category

interface CategoryManagerComponent {
    fun onEditCategory(category: Category)
    fun onDeleteCategory(category: Category)
}
