/*
 * Pairs the category dialog's mode with the kind of categories shown.
 */
package so.rework.app.ui.screens.category

import com.ninefolders.hd3.domain.model.CategoryKind

data class CategoryDialogState(
    val mode: CategoryDialogMode,
    val categoryKind: CategoryKind,
)
