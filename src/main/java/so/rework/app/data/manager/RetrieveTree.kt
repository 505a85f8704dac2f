package so.rework.app.data.manager

import com.ninefolders.hd3.domain.model.virtual.Folder

/**
 * Flattens an account's folders into tree order. [descend] decides, for a row (null for the top),
 * whether its children are listed (e.g. only under expanded folders).
 * Use: [beginTree] gives the top folders, [processTree] each of them, [endTree] takes the rows.
 */
class RetrieveTree(private val descend: (FolderItem?) -> Boolean) {
    private val rows = ArrayList<FolderItem>()
    /**
     * Filled by beginTree and emptied by endTree, so processTree must run between them.
     */
    private var children: Map<Long, List<Folder>> = emptyMap()

    fun beginTree(folders: List<Folder>, accountId: Long): List<Folder>? {
        rows.clear()
        val own = folders.filter { it.accountId == accountId }
        if (own.isEmpty()) {
            children = emptyMap()
            return null
        }
        val ids = own.mapTo(HashSet()) { it.id }
        // A folder whose parent is outside this account, or is itself, is a top folder and never a
        // child, so it is listed once.
        children = own.filter { it.parentId in ids && it.parentId != it.id }.groupBy { it.parentId }
        // The account has folders but the top is not descended: empty list, unlike null for no
        // folders at all.
        if (!descend(null)) return emptyList()
        return own.filter { it.parentId !in ids || it.parentId == it.id }
    }

    fun processTree(folder: Folder, treeItems: MutableList<FolderItem>) {
        // A fresh seen set per top folder stops a cycle among parent ids from recursing forever.
        visit(folder, 0, treeItems, HashSet())
    }

    private fun visit(folder: Folder, level: Int, treeItems: MutableList<FolderItem>, seen: MutableSet<Long>) {
        if (!seen.add(folder.id)) return
        val item = FolderItem(folder, level)
        rows.add(item)
        treeItems.add(item)
        // The row is kept even when its children are skipped.
        if (!descend(item)) return
        children[folder.id].orEmpty().forEach { visit(it, level + 1, treeItems, seen) }
    }

    fun endTree(): List<FolderItem> {
        val result = rows.toList()
        rows.clear()
        children = emptyMap()
        return result
    }
}
