// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): orders folders as a tree and gives each its path.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.FolderTreeManager
import com.ninefolders.hd3.domain.model.virtual.Folder

class FolderTreeManagerImpl(private val folders: List<Folder>) : FolderTreeManager {

    /** The folders depth-first under their parents (a parent not in the list counts as the root), each with its "/" path. */
    override fun withPathFolders(): List<Folder> {
        val ids = folders.map { it.id }.toSet()
        val children = folders.groupBy { if (it.parentId in ids && it.parentId != it.id) it.parentId else ROOT }
        val result = mutableListOf<Folder>()
        val visited = HashSet<Long>()
        fun walk(parent: Long, path: String) {
            for (folder in children[parent].orEmpty()) {
                if (!visited.add(folder.id)) continue
                val name = folder.displayName ?: folder.name.orEmpty()
                val full = if (path.isEmpty()) name else "$path/$name"
                result += folder.copy(path = full, hasChildren = children[folder.id].orEmpty().isNotEmpty())
                walk(folder.id, full)
            }
        }
        walk(ROOT, "")
        folders.filter { it.id !in visited }.forEach { result += it.copy(path = it.displayName ?: it.name) }
        return result
    }

    companion object {
        private const val ROOT = Long.MIN_VALUE
    }
}
