// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.DeviceActivateManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate

interface DeviceActivateManager {
    fun isBizBlock(): Boolean
    fun isWorkspaceExpire(): Boolean
    fun bizBlockStatus(): WorkspaceActivate?
    fun updateStatus(status: WorkspaceActivate)
    fun updateWorkspaceStatus(status: WorkspaceActivate)
}
