/*
 * Builds composable content, run inside an AnimatedVisibilityScope, that shows MailListOrderMenu
 * for the folder read from folderState at each composition together with the given component.
 */
package so.rework.app.ui.screens.mail.list

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.model.virtual.Folder

import so.rework.app.ui.screens.mail.list.component.MailListOrderMenu

internal fun MailListViewMailListViewClosure1x3x1x1x3x1(
    component: MailListComponent,
    folderState: State<Folder>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    MailListOrderMenu(folderState.value, component)
}
