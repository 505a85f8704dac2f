package so.rework.app.data.manager

import com.ninefolders.hd3.domain.model.virtual.Folder

/** One row of a folder tree: the folder (null for a header row) and its depth. */
data class FolderItem(
    val folder: Folder?,
    val treeLevel: Int,
)
