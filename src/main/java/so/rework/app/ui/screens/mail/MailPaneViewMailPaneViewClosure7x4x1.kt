/*
 * Coroutine body that shows the toolbar only while the folder popup drawer is closed, overwriting
 * showToolbar from the drawer state each time it runs.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class MailPaneViewMailPaneViewClosure7x4x1(
    private val isFolderPopupMenuState: MutableState<DrawerValue>,
    private val showToolbar: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        showToolbar.value = isFolderPopupMenuState.value == DrawerValue.Closed
    }
}
