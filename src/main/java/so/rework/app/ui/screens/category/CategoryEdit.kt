/*
 * Holds an edit dialog's visibility, new flag, category id, name and color.
 */
package so.rework.app.ui.screens.category

data class CategoryEdit(
    val isShow: Boolean,
    val isNew: Boolean,
    val id: String,
    val name: String?,
    val color: Int,
)
