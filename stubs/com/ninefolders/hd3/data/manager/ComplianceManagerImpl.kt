// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the workspace permissions and the CalDAV/CardDAV settings the organization sets.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.ComplianceManager
import com.ninefolders.hd3.domain.model.workspace.ChatMemberOfRoomAttribute
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRoomPermission
import com.ninefolders.hd3.domain.model.workspace.createWorkspacePermission
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ComplianceRepository
import com.ninefolders.hd3.domain.restriction.AppConfigManager
import com.rework.foundation.model.appconfig.AppCalDAVConfiguration
import org.json.JSONObject
import java.io.File

class ComplianceManagerImpl(
    private val context: Context,
    private val appConfigManager: AppConfigManager,
    private val accountRepository: AccountRepository,
    private val complianceRepository: ComplianceRepository,
    private val factory: DomainFactory,
) : ComplianceManager {

    override fun createOrGetWorkspacePermission(attribute: ChatMemberOfRoomAttribute): WorkspaceRoomPermission =
        attribute.createWorkspacePermission(runCatching { factory.workspaceRepository.workspaceRole }.getOrNull())

    private fun davConfig(key: String): AppCalDAVConfiguration {
        val file = File(context.getFilesDir(), "dav-config.json")
        val json = runCatching { JSONObject(file.readText()) }.getOrNull()?.optJSONObject(key) ?: return AppCalDAVConfiguration()
        val url = json.optString("serverUrl").ifBlank { null }
        return AppCalDAVConfiguration(serverUrl = url, enabled = url != null && json.optBoolean("enabled", true))
    }

    override fun getAppCalDavConfiguration(): AppCalDAVConfiguration = davConfig("caldav")

    override fun getAppCardDavConfiguration(): AppCalDAVConfiguration = davConfig("carddav")
}
