// Stand-in for the maker's core library (com.rework.foundation.service.calcarddav.job): shared CalDAV calendars.
package com.rework.foundation.service.calcarddav.job

enum class InviteAccessLevel { READ, READ_WRITE }

enum class ShareAccessType { ReadOnly, ReadWrite }

data class InviteUserInfo(
    val href: String,
    val displayName: String? = null,
    val accessLevel: InviteAccessLevel? = null,
    val accepted: Boolean = false,
)

data class CalendarFolderInfo(
    val href: String? = null,
    val displayName: String? = null,
    val color: String? = null,
    val owner: String? = null,
    val inviteUserList: List<InviteUserInfo>? = null,
)
