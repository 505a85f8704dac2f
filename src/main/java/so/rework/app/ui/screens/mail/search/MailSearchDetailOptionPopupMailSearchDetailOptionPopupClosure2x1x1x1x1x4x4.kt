/*
 * Builds the search-in dropdown items from two optional folder lists: the main list first, then
 * the favorites behind a separator. Every item in either list writes its folder into searchIn and
 * sets showSearchIn to false, which closes the menu. The button body reads the same searchIn to
 * show its label, so a pick shows up there on the next recomposition.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.all_folders

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.status.UiFolderType

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.OxDropdownMenuSeparatorItem

/**
 * The dropdown body of the "Search in" picker. Renders the folder list and, after a
 * separator, any favorite folders.
 */
internal class MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x4x4(
    private val folderList: List<NavigationFolder>?,
    private val favoriteList: List<NavigationFolder>?,
    private val searchIn: MutableState<NavigationFolder?>,
    private val showSearchIn: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // A null folderList emits no items. A folder with a virtual type is labelled with the
        // all-folders string, and a null name falls back to an empty string.
        folderList?.forEach { folder ->
            OxDropdownMenuItem(
                text = (if (UiFolderType.isVirtualType(folder.type)) {
                    stringResource(Res.string.all_folders)
                } else {
                    folder.name
                }) ?: "",
                onClick = {
                    searchIn.value = folder
                    showSearchIn.value = false
                },
            )
        }

        // The separator is emitted only when at least one favorite exists, so a null or empty
        // favorites list adds nothing. No de-duplication is done, so a folder present in both
        // lists appears twice.
        if (!favoriteList.isNullOrEmpty()) {
            OxDropdownMenuSeparatorItem()

            favoriteList.forEach { folder ->
                OxDropdownMenuItem(
                    text = (if (UiFolderType.isVirtualType(folder.type)) {
                        stringResource(Res.string.all_folders)
                    } else {
                        folder.name
                    }) ?: "",
                    onClick = {
                        searchIn.value = folder
                        showSearchIn.value = false
                    },
                )
            }
        }
    }
}
