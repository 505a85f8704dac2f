/*
 * Builds the context-menu content for one contact. Duplicate is always shown, Move to shared
 * contact only while customerContactEditable is true, and Delete only when isEditable is true.
 * Each item runs its action on the contact and then closes the menu by passing null to
 * setShowContextMenu.
 */
package so.rework.app.ui.screens.contacts.list.personal.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.duplicate
import app.rendavan.desktop.desktop.generated.resources.move_to_shared_contact

import com.ninefolders.hd3.domain.model.virtual.People

import java.awt.event.MouseEvent

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal fun PersonalContactListItemPersonalContactListItemViewClosure7x2x3(
    isEditable: Boolean,
    onDuplicate: (People) -> Unit,
    contact: People,
    setShowContextMenu: (MouseEvent?) -> Unit,
    customerContactEditable: State<Boolean>,
    onMoveToSharedContacts: (People) -> Unit,
    onDelete: (People) -> Unit
): @Composable ColumnScope.() -> Unit = {
    OxDropdownMenuItem(
        text = stringResource(resource = Res.string.duplicate),
        onClick = {
            onDuplicate(contact)
            setShowContextMenu(null)
        }
    )

    if (customerContactEditable.value) {
        // Reading customerContactEditable.value inside the composable body means a change to that
        // state recomposes the menu and adds or drops this item.
        OxDropdownMenuItem(
            text = stringResource(resource = Res.string.move_to_shared_contact),
            onClick = {
                onMoveToSharedContacts(contact)
                setShowContextMenu(null)
            }
        )
    }

    if (isEditable) {
        // isEditable is a plain Boolean, so this item changes only when the caller passes a new
        // value.
        OxDropdownMenuItem(
            text = stringResource(resource = Res.string.delete),
            onClick = {
                onDelete(contact)
                setShowContextMenu(null)
            }
        )
    }
}
