// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.workspace): the members this program calls.
package com.ninefolders.hd3.domain.model.workspace

data class WorkspaceChatItemPermission(
    val canEdit: Boolean = true,
    val canDelete: Boolean = true,
    val canReply: Boolean = true,
    val canReact: Boolean = true,
)
