/*
 * Draws the label row of the search-in picker button: a single-line folder label that fills the
 * spare width, a fixed gap, and a chevron icon. It only reads searchIn and showSearchIn, and never
 * writes them. Because these are MutableState reads inside a composable, any change made elsewhere
 * recomposes this row, which updates both the label and the chevron angle.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.all_folders
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.status.UiFolderType

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

/**
 * Button body for the "Search in" picker. Shows the currently selected folder name with a
 * chevron that flips while the menu is shown.
 */
internal class MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x4x2(
    private val searchIn: MutableState<NavigationFolder?>,
    private val showSearchIn: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        with(scope) {
            // weight(1f) gives the text all space left after the 8dp spacer and the 24dp icon. A
            // long folder name is therefore ellipsized on one line and does not push the chevron
            // out of the row.
            Text(
                modifier = Modifier.weight(1f),
                // 8 stands in for a missing folder type
                text = if (UiFolderType.isVirtualType(searchIn.value?.type ?: 8)) {
                    // A folder whose type is virtual shows the all-folders label instead of its
                    // own name. With no selection, both branches end in that same label, because
                    // the name fallback also uses it.
                    stringResource(Res.string.all_folders)
                } else {
                    searchIn.value?.name ?: stringResource(Res.string.all_folders)
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RendaVanTheme.typography.dropdownItem,
            )
            Spacer(Modifier.width(8.dp))
            // Rotating by 180 degrees while showSearchIn is true turns the down chevron upward for
            // as long as the menu is open.
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier.rotate(if (showSearchIn.value) 180f else 0f).size(24.dp),
                tint = Color(0xFF90969F)
            )
        }
    }
}
