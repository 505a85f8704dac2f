/*
 * Lists the two ways the category dialog can be opened, picking categories or managing them. Each
 * mode carries its own display string resource.
 */
package so.rework.app.ui.screens.category

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.categorize
import app.rendavan.desktop.desktop.generated.resources.manage_categories

import org.jetbrains.compose.resources.StringResource

enum class CategoryDialogMode(val stringRes: StringResource) {
    Picker(Res.string.categorize),
    Manager(Res.string.manage_categories)
}
