// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

data class NxFolderPermission(
    val isEditable: Boolean = true,
    val isDeletable: Boolean = true,
    val isCreatable: Boolean = true,
    val isReadable: Boolean = true,
)
