// Stand-in for the maker's core library (com.ninefolders.hd3.domain.status.ui.CreateFolderType): which calendar folder new events go to.
package com.ninefolders.hd3.domain.status.ui

enum class CreateFolderType(val value: Int) {
    LastSavedFolder(0),
    UserSelectedFolder(1);

    companion object {
        fun of(value: Int): CreateFolderType = entries.firstOrNull { it.value == value } ?: LastSavedFolder
    }
}
