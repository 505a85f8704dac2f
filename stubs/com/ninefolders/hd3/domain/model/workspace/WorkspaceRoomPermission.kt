// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.workspace): the members this program calls.
package com.ninefolders.hd3.domain.model.workspace

data class WorkspaceRoomPermission(
    val canCreate: Boolean = false,
    val canEdit: Boolean = false,
    val canAccessRole: Boolean = false,
    val canFavorite: Boolean = false,
    val canArchive: Boolean = false,
    val canArchiveRecoverable: Boolean = false,
    val canNotification: Boolean = false,
    val canInvite: Boolean = false,
    val canToMakeChannel: Boolean = false,
    val changePrivateToPublicChannel: Boolean = false,
    val changePublicToPrivateChannel: Boolean = false,
    val canLeave: Boolean = false,
    val canDelete: Boolean = false,
)
