/*
 * Draws one personal contact row with an optional check box, a circular photo or initial, the name
 * and the first email, plus a context menu. Pointer handling is handed to closure objects built
 * from local state. The row handler gets the menu setter and the selection callback, and the check
 * box handler gets the remembered special key, which is passed along with each check change. The
 * menu is open while a mouse event is stored and closes when that event is cleared.
 */
package so.rework.app.ui.screens.contacts.list.personal.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.virtual.People
import java.awt.event.MouseEvent
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.model.SpecialKey

/** Time of the last secondary press on a personal contact row. */
internal var lastCheck: Long = 0L

@Composable
fun PersonalContactListItemView(
    contact: People,
    isSelected: Boolean,
    isChecked: Boolean,
    isCheckMode: Boolean,
    isEditable: Boolean,
    customerContactEditable: State<Boolean>,
    loadProfilePhoto: (Long) -> ByteArray?,
    onCheckedChange: (Boolean, SpecialKey?) -> Unit,
    onItemSelected: (SpecialKey?) -> Unit,
    onDuplicate: (People) -> Unit,
    onMoveToSharedContacts: (People) -> Unit,
    onDelete: (People) -> Unit,
) {
    // Non-null while the context menu is open; the dropdown is expanded exactly when this holds an
    // event.
    var menuEvent by remember { mutableStateOf<MouseEvent?>(null) }
    // Read when the check box reports a change, so the special key travels with the check.
    val checkboxKey = remember { mutableStateOf<SpecialKey?>(null) }
    // Lets the pointer and menu closures open or close the menu without owning the state.
    val setShowContextMenu: (MouseEvent?) -> Unit = { menuEvent = it }
    val background = if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent

    Box {
        Row(
            Modifier
                .fillMaxWidth()
                .background(background)
                .pointerInput(contact.id) {
                    awaitPointerEventScope(
                        PersonalContactListItemPersonalContactListItemViewClosure6x1x1(true, setShowContextMenu, onItemSelected),
                    )
                }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (isCheckMode) {
                Checkbox(
                    checked = isChecked,
                    onCheckedChange = { onCheckedChange(it, checkboxKey.value) },
                    modifier = Modifier.pointerInput(contact.id) {
                        awaitPointerEventScope(PersonalContactListItemContactItemViewClosure1x1x1x1x1(checkboxKey))
                    },
                )
            }
            PersonalContactImageView(
                modifier = Modifier.size(36.dp),
                id = contact.id,
                loadBinaryId = loadProfilePhoto,
                placeholder = {
                    Box(Modifier.size(36.dp).background(MaterialTheme.colorScheme.primaryContainer, androidx.compose.foundation.shape.CircleShape), contentAlignment = Alignment.Center) {
                        // The first character of the display name, upper-cased; an empty name
                        // shows no letter.
                        Text(contact.displayName.take(1).uppercase())
                    }
                },
            )
            Column(Modifier.weight(1f)) {
                Text(contact.displayName, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // A null or empty email list, or an empty address, leaves out the second line.
                val email = contact.emails?.firstOrNull()?.emailAddress
                if (!email.isNullOrEmpty()) {
                    Text(email, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        // The menu content receives both editable flags, the three action callbacks, the contact
        // and the menu setter.
        OxDropdownMenu(
            expanded = menuEvent != null,
            onDismissRequest = { menuEvent = null },
            content = PersonalContactListItemPersonalContactListItemViewClosure7x2x3(
                isEditable, onDuplicate, contact, setShowContextMenu, customerContactEditable, onMoveToSharedContacts, onDelete,
            ),
        )
    }
}
