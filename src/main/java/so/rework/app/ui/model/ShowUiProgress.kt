/*
 * Pairs each progress case with the string resource to display for it. Several cases share one
 * resource; for example, the four meeting cases all use responding_meeting, so the text alone
 * cannot tell which case is active.
 */
package so.rework.app.ui.model

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.clearing
import app.rendavan.desktop.desktop.generated.resources.creating
import app.rendavan.desktop.desktop.generated.resources.responding_meeting
import app.rendavan.desktop.desktop.generated.resources.updating
import org.jetbrains.compose.resources.StringResource

enum class ShowUiProgress(val string: StringResource?) {
    /**
     * Hide is the only constant with a null string, so readers of string must handle null.
     */
    Hide(null),
    EditFolder(Res.string.updating),
    EmptyFolder(Res.string.clearing),
    MarkAsAllRead(Res.string.updating),

    // Alias
    CreateExternalAlias(Res.string.creating),
    CreateInternalAlias(Res.string.creating),
    UpdateExternalAlias(Res.string.updating),
    UpdateInternalAlias(Res.string.updating),

    // Meeting
    TentativeMeet(Res.string.responding_meeting),
    DeclineMeet(Res.string.responding_meeting),
    AcceptMeet(Res.string.responding_meeting),
    AcceptNewTimeProposal(Res.string.responding_meeting)
}
