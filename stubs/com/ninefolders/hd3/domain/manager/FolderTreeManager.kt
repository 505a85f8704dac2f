// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.FolderTreeManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.virtual.Folder

interface FolderTreeManager {
    fun withPathFolders(): List<Folder>
}
