/*
 * Supplies the contents of the focused-inbox overflow slot: each class implements a composable
 * BoxScope function, so an instance can be passed wherever a box content lambda is expected.
 * Neither class computes anything; each reads a MutableState handed in by its creator, and reading
 * .value during composition makes the slot recompose whenever the owner writes a new value.
 */
package so.rework.app.ui.screens.mail.list.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Badge
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/** A dot on the overflow button when a hidden focused-inbox tab has unread mail. */
internal class FocusedInboxToolbarViewFocusedInboxToolbarViewOverflowItemClosure2x1x2x1(
    private val includeUnReadState: MutableState<Boolean>,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // The dot appears only while the shared flag is true; with false nothing is drawn and the
        // slot stays empty.
        if (includeUnReadState.value) {
            Badge(containerColor = MaterialTheme.colorScheme.primary)
        }
    }
}

/** The overflow button that opens the hidden focused-inbox tabs. */
internal class FocusedInboxToolbarViewFocusedInboxToolbarViewOverflowItemClosure2x1x2x2(
    private val menuBoxScope: ExposedDropdownMenuBoxScope,
    private val includeMoreAreaState: MutableState<Boolean>,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        if (!includeMoreAreaState.value) return
        // menuAnchor from the exposed dropdown box scope makes this button the anchor that the
        // dropdown menu is placed against.
        IconButton(
            onClick = {},
            modifier = with(menuBoxScope) { Modifier.menuAnchor() },
        ) {
            Icon(Icons.Filled.MoreVert, contentDescription = null)
        }
    }
}
