// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.model.nfal.NFALToken
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRole

data class WorkspaceProvision(
    val enableSummaryAi: Boolean = false,
    val enableExtraction: Boolean = false,
    val enableSignatureAi: Boolean = false,
    val enableAiAgent: Boolean = false,
    val showOnboarding: Boolean = true,
    val enableSharedContacts: Boolean = false,
    val sharedContactsEditableByUser: Boolean = true,
    val enableRendavan: Boolean = false,
) {
    fun toAiProvision(): AIProvision =
        AIProvision(enableSummaryAi, enableExtraction, enableSignatureAi, enableAiAgent, showOnboarding)
}

abstract class WorkspaceRepository {
    abstract val provision: WorkspaceProvision?
    abstract val nfalToken: NFALToken?
    abstract val workspaceId: String?
    abstract val workspaceRole: WorkspaceRole
    abstract val isChatSupport: Boolean

    @JvmName("getProvisionValue")
    fun getProvision(): WorkspaceProvision? = provision

    @JvmName("getNFALTokenValue")
    fun getNFALToken(): NFALToken? = nfalToken

    @JvmName("getWorkspaceIdValue")
    fun getWorkspaceId(): String? = workspaceId

    @JvmName("getWorkspaceRoleValue")
    fun getWorkspaceRole(): WorkspaceRole = workspaceRole

    @JvmName("isChatSupportValue")
    fun isChatSupport(): Boolean = isChatSupport
}

object NoWorkspaceRepository : WorkspaceRepository() {
    override val provision: WorkspaceProvision? = null
    override val nfalToken: NFALToken? = null
    override val workspaceId: String? = null
    override val workspaceRole: WorkspaceRole = WorkspaceRole.Member
    override val isChatSupport: Boolean = false
}
