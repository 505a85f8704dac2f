/*
 * Draws one category row: a checkbox in picker mode, then a colour dot and the name, then edit and
 * delete buttons in manager mode. The checkbox reports the new state together with the row's id,
 * which is computed for the given kind. The edit and delete buttons receive the whole category
 * instead.
 */
package so.rework.app.ui.screens.category.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Category
import so.rework.app.ui.screens.category.CategoryDialogMode
import so.rework.app.ui.screens.category.getCategoryId

@Composable
fun CategoryListItemView(
    viewMode: CategoryDialogMode,
    categoryKind: CategoryKind,
    item: Category,
    checked: Boolean,
    onCheckedChange: (Boolean, String) -> Unit,
    onEditCategory: (Category) -> Unit,
    onDeleteCategory: (Category) -> Unit,
) {
    // A null id becomes empty, so the checked callback never receives a null id.
    val categoryId = item.getCategoryId(categoryKind).orEmpty()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (viewMode == CategoryDialogMode.Picker) {
            // The checkbox only reports clicks; the checked state shown comes from the caller, so
            // the box changes only if the caller's state changes.
            Checkbox(checked = checked, onCheckedChange = { onCheckedChange(it, categoryId) })
        }
        // item.color is read as a packed ARGB Int through Color(Int). The clip and the background
        // together draw a 16dp circle.
        Box(Modifier.size(16.dp).clip(CircleShape).background(Color(item.color), CircleShape))
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the name all remaining width, which pushes the manager buttons to the
        // row's end. A null name shows as blank.
        Text(item.name.orEmpty(), modifier = Modifier.weight(1f))
        if (viewMode == CategoryDialogMode.Manager) {
            // Both icon buttons pass the full item, not its id, so handlers can use its name and
            // colour.
            IconButton(onClick = { onEditCategory(item) }) {
                Icon(Icons.Filled.Edit, contentDescription = null)
            }
            IconButton(onClick = { onDeleteCategory(item) }) {
                Icon(Icons.Filled.Delete, contentDescription = null)
            }
        }
    }
}
