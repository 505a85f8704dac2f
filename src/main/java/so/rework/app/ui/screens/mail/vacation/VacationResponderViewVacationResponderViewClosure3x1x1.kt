/*
 * Suspend block that sets the dialog window's minimum size from the Gmail flag: 500 by 660 for
 * Gmail, 500 by 530 otherwise.
 */
package so.rework.app.ui.screens.mail.vacation

import androidx.compose.runtime.State
import androidx.compose.ui.window.DialogWindowScope

import java.awt.Dimension

import kotlinx.coroutines.CoroutineScope

internal class VacationResponderViewVacationResponderViewClosure3x1x1(
    private val dialogWindowScope: DialogWindowScope,
    private val isGmail: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is read once per run, so a later change takes effect only if the block runs
        // again.
        if (isGmail.value) {
            dialogWindowScope.window.minimumSize = Dimension(500, 700 - 40)
        } else {
            dialogWindowScope.window.minimumSize = Dimension(500, 700 - 170)
        }
    }
}
