/*
 * Renders the body of an exposed dropdown menu box: an outlined button acting as the menu's
 * anchor, and a dropdown menu placed under it. Both pieces share the searchIn and showSearchIn
 * state holders. The menu is expanded exactly while showSearchIn is true, and dismissing it sets
 * that flag back to false. The button content and the menu items come from two separate closure
 * classes, which receive the same state holders together with the folder and favorite lists.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

/**
 * Content of the search-in [ExposedDropdownMenuBoxScope]: an anchor button plus the
 * dropdown menu listing the folders and favorites to search in.
 */
internal class MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x4(
    private val searchIn: MutableState<NavigationFolder?>,
    private val showSearchIn: MutableState<Boolean>,
    private val folderList: List<NavigationFolder>,
    private val favoriteList: List<NavigationFolder>,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: ExposedDropdownMenuBoxScope) {
        // Entering the box scope makes menuAnchor and exposedDropdownSize resolve, since both are
        // extensions available only inside ExposedDropdownMenuBoxScope.
        with(boxScope) {
            // The empty onClick means the button changes no state itself; menuAnchor registers it
            // as the element the menu is positioned against.
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                content = MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x4x2(
                    searchIn,
                    showSearchIn
                ),
            )
            // exposedDropdownSize sizes the menu to match the anchor's width, so it lines up with
            // the full-width button.
            val modifier: Modifier = Modifier.exposedDropdownSize()
            val isShown: Boolean = showSearchIn.value
            // With no keys, remember creates this lambda once, so the menu receives the same
            // dismiss instance on every recomposition.
            val onDismiss: () -> Unit = remember {
                { showSearchIn.value = false }
            }
            OxDropdownMenu(
                expanded = isShown,
                onDismissRequest = onDismiss,
                modifier = modifier,
                content = MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x4x4(
                    folderList,
                    favoriteList,
                    searchIn,
                    showSearchIn
                ),
            )
        }
    }
}
