/*
 * Models server-side mail filter actions as a sealed hierarchy: each case fixes its
 * RendaVanFilterRuleAction type, and value carries the action's argument. Folder actions report
 * the folder's serverId, address actions the address, and the three plain actions leave value
 * null.
 */
package so.rework.app.extension

import com.ninefolders.hd3.domain.model.virtual.Folder
import com.rework.foundation.model.mailbox.RendaVanFilterRuleAction

sealed class ServerRuleAction(
    val type: RendaVanFilterRuleAction,
    open val value: String? = null,
) {
    data object RuleDeleteAction : ServerRuleAction(RendaVanFilterRuleAction.Delete)

    data object RuleMarkReadAction : ServerRuleAction(RendaVanFilterRuleAction.MarkRead)

    data object RuleMarkJunkAction : ServerRuleAction(RendaVanFilterRuleAction.MarkJunk)
}

sealed class ActionWithFolder(
    type: RendaVanFilterRuleAction,
    open val folder: Folder?,
) : ServerRuleAction(type) {
    /**
     * Computed on each read, so it follows the folder and is null when no folder is set.
     */
    override val value: String?
        get() = folder?.serverId

    data class RuleMoveAction(override val folder: Folder?) : ActionWithFolder(RendaVanFilterRuleAction.Move, folder)

    data class RuleCopyAction(override val folder: Folder?) : ActionWithFolder(RendaVanFilterRuleAction.Copy, folder)
}

sealed class ActionWithAddress(
    type: RendaVanFilterRuleAction,
    open val address: String?,
) : ServerRuleAction(type) {
    /**
     * Returns the address unchanged, null when none was given.
     */
    override val value: String?
        get() = address

    data class RuleForwardAction(override val address: String?) :
        ActionWithAddress(RendaVanFilterRuleAction.Forward, address)

    data class RuleRedirectAction(override val address: String?) :
        ActionWithAddress(RendaVanFilterRuleAction.Redirect, address)
}
