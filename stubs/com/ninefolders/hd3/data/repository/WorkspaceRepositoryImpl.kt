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

    /** What is read from the file, shared by every repository over that file (the program makes two). */
    private class State {
        @Volatile var nfalToken: NFALToken? = null
        @Volatile var workspaceId: String? = null
        @Volatile var workspaceRole: WorkspaceRole = WorkspaceRole.Member
        @Volatile var isChatSupport: Boolean = false
        @Volatile var storedProvision: WorkspaceProvision? = null
        @Volatile var loaded = false
    }

    private val state = states.getOrPut(file.absolutePath) { State() }

    override val nfalToken: NFALToken? get() = state.nfalToken
    override val workspaceId: String? get() = state.workspaceId
    override val workspaceRole: WorkspaceRole get() = state.workspaceRole
    override val isChatSupport: Boolean get() = state.isChatSupport

    override val provision: WorkspaceProvision?
        get() = state.storedProvision ?: preferenceRepository.getWorkspaceProvision()

    init {
        synchronized(state) { if (!state.loaded) load().also { state.loaded = true } }
    }

    @Synchronized
    fun updateWorkspace(workspaceId: String?, role: WorkspaceRole, chatSupport: Boolean) {
        state.workspaceId = workspaceId
        state.workspaceRole = role
        state.isChatSupport = chatSupport
        save()
    }

    @Synchronized
    fun updateToken(token: NFALToken?) {
        state.nfalToken = token
        if (token?.workspaceId != null) state.workspaceId = token.workspaceId
        save()
    }

    @Synchronized
    fun updateProvision(provision: WorkspaceProvision?) {
        state.storedProvision = provision
        (preferenceRepository as? PreferenceRepositoryImpl)?.setWorkspaceProvision(provision)
        save()
    }

    @Synchronized
    fun clear() {
        state.nfalToken = null
        state.workspaceId = null
        state.workspaceRole = WorkspaceRole.Member
        state.isChatSupport = false
        state.storedProvision = null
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
        state.storedProvision?.let { p ->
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
        state.workspaceId = o.str("workspaceId")
        state.workspaceRole = WorkspaceRole.entries.firstOrNull { it.name == o.str("role") } ?: WorkspaceRole.Member
        state.isChatSupport = o.optBoolean("chatSupport")
        o.optJSONObject("token")?.let { t ->
            val encrypted = t.optBoolean("encrypted")
            val c = if (encrypted) cypher() else null
            fun read(key: String): String? = t.str(key)?.let { v -> if (encrypted) c?.let { runCatching { it.decrypt(v) }.getOrNull() } else v }
            state.nfalToken = NFALToken(read("accessToken"), read("refreshToken"), t.optLong("expiresIn"), t.str("workspaceId"), t.str("userId"))
        }
        o.optJSONObject("provision")?.let { p ->
            state.storedProvision = WorkspaceProvision(
                p.optBoolean("enableSummaryAi"), p.optBoolean("enableExtraction"), p.optBoolean("enableSignatureAi"),
                p.optBoolean("enableAiAgent"), p.optBoolean("showOnboarding", true), p.optBoolean("enableSharedContacts"),
                p.optBoolean("sharedContactsEditableByUser", true),
            )
        }
    }

    companion object {
        const val FILE_NAME = "workspace.json"
        private val states = java.util.concurrent.ConcurrentHashMap<String, State>()
    }
}
