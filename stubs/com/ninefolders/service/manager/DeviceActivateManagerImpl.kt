// Stand-in for the maker's core library (com.ninefolders.service.manager): the workspace activation status, kept in the data folder so a block outlasts a restart.
package com.ninefolders.service.manager

import com.ninefolders.hd3.domain.manager.DeviceActivateManager
import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate
import org.json.JSONObject
import java.io.File

class DeviceActivateManagerImpl(private val file: File) : DeviceActivateManager {

    @Volatile
    private var status: WorkspaceActivate = runCatching {
        WorkspaceActivate.valueOf(JSONObject(file.readText()).getString("status"))
    }.getOrDefault(WorkspaceActivate.Deactivate)

    private fun save() {
        runCatching {
            file.parentFile?.mkdirs()
            file.writeText(JSONObject().put("status", status.name).toString())
        }
    }

    override fun isBizBlock(): Boolean = status.bizCode != null
    override fun isWorkspaceExpire(): Boolean = status != WorkspaceActivate.Activate
    override fun bizBlockStatus(): WorkspaceActivate? = status.takeIf { it.bizCode != null }

    override fun updateStatus(status: WorkspaceActivate) {
        this.status = status
        save()
    }

    override fun updateWorkspaceStatus(status: WorkspaceActivate) {
        this.status = status
        save()
    }
}
