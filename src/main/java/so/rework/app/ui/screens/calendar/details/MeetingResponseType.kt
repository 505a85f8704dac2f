/*
 * Lists the replies to a meeting invitation, each with an Int raw code and a localized label from
 * toStringValue. The codes 1, 2, 4 and 64 are single bits; 64 skips 8 through 32, which
 * MeetingResponseAction's codes occupy.
 */
package so.rework.app.ui.screens.calendar.details

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.accept
import app.rendavan.desktop.desktop.generated.resources.decline
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.tentative
import org.jetbrains.compose.resources.stringResource

enum class MeetingResponseType(val raw: Int) {
    Accept(1),
    Tentative(2),
    Decline(4),
    Delete(64);

    @Composable
    fun toStringValue(): String {
        // An exhaustive when: adding a constant without a branch fails compilation.
        return when (this) {
            Accept -> stringResource(Res.string.accept)
                Tentative -> stringResource(Res.string.tentative)
                Decline -> stringResource(Res.string.decline)
                Delete -> stringResource(Res.string.delete)
            }
        }
}
