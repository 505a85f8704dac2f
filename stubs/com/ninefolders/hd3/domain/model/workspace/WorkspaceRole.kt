// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.workspace): the members this program calls.
package com.ninefolders.hd3.domain.model.workspace

enum class WorkspaceRole {
    Owner,
    Admin,
    Member,
    Guest,
}
