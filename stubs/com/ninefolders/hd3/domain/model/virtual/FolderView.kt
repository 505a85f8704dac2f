// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** A drawer row: a folder of an account at a tree level ([folder] null for the account header). */
data class FolderView(
    val account: Account,
    val folder: Folder?,
    val treeLevel: Int = 0,
    val pathName: String = "",
)
