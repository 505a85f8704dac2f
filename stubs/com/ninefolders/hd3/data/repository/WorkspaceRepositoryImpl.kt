// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.WorkspaceRepositoryImpl): the workspace the user belongs to, saved as JSON in the data folder.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.database.str
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.nfal.NFALToken
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRole
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.WorkspaceProvision
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import org.json.JSONObject
import java.io.File

class WorkspaceRepositoryImpl(
    private val preferenceRepository: PreferenceRepository,
    private val fileManager: FileManager,
    private val factory: DomainFactory,
) : WorkspaceRepository() {

    private val file = File(factory.context.getFilesDir(), FILE_NAME)

    @Volatile
    override var nfalToken: NFALToken? = null
        private set

    @Volatile
    override var workspaceId: String? = null
        private set

    @Volatile
    override var workspaceRole: WorkspaceRole = WorkspaceRole.Member
        private set

    @Volatile
    override var isChatSupport: Boolean = false
        private set

    @Volatile
    private var storedProvision: WorkspaceProvision? = null

    override val provision: WorkspaceProvision?
        get() = storedProvision ?: preferenceRepository.getWorkspaceProvision()

    init {
        load()
    }

    @Synchronized
    fun updateWorkspace(workspaceId: String?, role: WorkspaceRole, chatSupport: Boolean) {
        this.workspaceId = workspaceId
        workspaceRole = role
        isChatSupport = chatSupport
        save()
    }

    @Synchronized
    fun updateToken(token: NFALToken?) {
        nfalToken = token
        if (token?.workspaceId != null) workspaceId = token.workspaceId
        save()
    }

    @Synchronized
    fun updateProvision(provision: WorkspaceProvision?) {
        storedProvision = provision
        (preferenceRepository as? PreferenceRepositoryImpl)?.setWorkspaceProvision(provision)
        save()
    }

    @Synchronized
    fun clear() {
        nfalToken = null
        workspaceId = null
        workspaceRole = WorkspaceRole.Member
        isChatSupport = false
        storedProvision = null
        file.delete()
    }

    private fun cypher() = runCatching { factory.getNFMCypher() }.getOrNull()

    private fun save() {
        val c = cypher()
        val o = JSONObject().put("workspaceId", workspaceId).put("role", workspaceRole.name).put("chatSupport", isChatSupport)
        nfalToken?.let { t ->
            o.put("token", JSONObject()
                .put("accessToken", t.pAccessToken?.let { c?.encrypt(it) ?: it })
                .put("refreshToken", t.pRefreshToken?.let { c?.encrypt(it) ?: it })
                .put("encrypted", c != null)
                .put("expiresIn", t.expiresIn).put("workspaceId", t.workspaceId).put("userId", t.userId))
        }
        storedProvision?.let { p ->
            o.put("provision", JSONObject().put("enableSummaryAi", p.enableSummaryAi).put("enableExtraction", p.enableExtraction)
                .put("enableSignatureAi", p.enableSignatureAi).put("enableAiAgent", p.enableAiAgent)
                .put("showOnboarding", p.showOnboarding).put("enableSharedContacts", p.enableSharedContacts)
                .put("sharedContactsEditableByUser", p.sharedContactsEditableByUser))
        }
        RendaVanDatabase.writeAtomically(file, o.toString(2))
    }

    private fun load() {
        if (!file.isFile) return
        val o = runCatching { JSONObject(file.readText()) }.getOrNull() ?: return
        workspaceId = o.str("workspaceId")
        workspaceRole = WorkspaceRole.entries.firstOrNull { it.name == o.str("role") } ?: WorkspaceRole.Member
        isChatSupport = o.optBoolean("chatSupport")
        o.optJSONObject("token")?.let { t ->
            val encrypted = t.optBoolean("encrypted")
            val c = if (encrypted) cypher() else null
            fun read(key: String): String? = t.str(key)?.let { v -> if (encrypted) c?.let { runCatching { it.decrypt(v) }.getOrNull() } else v }
            nfalToken = NFALToken(read("accessToken"), read("refreshToken"), t.optLong("expiresIn"), t.str("workspaceId"), t.str("userId"))
        }
        o.optJSONObject("provision")?.let { p ->
            storedProvision = WorkspaceProvision(
                p.optBoolean("enableSummaryAi"), p.optBoolean("enableExtraction"), p.optBoolean("enableSignatureAi"),
                p.optBoolean("enableAiAgent"), p.optBoolean("showOnboarding", true), p.optBoolean("enableSharedContacts"),
                p.optBoolean("sharedContactsEditableByUser", true),
            )
        }
    }

    companion object {
        const val FILE_NAME = "workspace.json"
    }
}
