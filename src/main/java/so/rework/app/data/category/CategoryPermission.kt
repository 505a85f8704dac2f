package so.rework.app.data.category

/** What the category dialog may do with a store's categories. */
data class CategoryPermission(
    val canEdit: Boolean,
    val canDelete: Boolean,
)
