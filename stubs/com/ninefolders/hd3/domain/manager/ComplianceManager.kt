// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ComplianceManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.workspace.ChatMemberOfRoomAttribute
import com.ninefolders.hd3.domain.model.workspace.WorkspaceRoomPermission
import com.rework.foundation.model.appconfig.AppCalDAVConfiguration

interface ComplianceManager {
    fun createOrGetWorkspacePermission(attribute: ChatMemberOfRoomAttribute): WorkspaceRoomPermission
    fun getAppCalDavConfiguration(): AppCalDAVConfiguration
    fun getAppCardDavConfiguration(): AppCalDAVConfiguration
}
