// Stand-in for JxBrowser (com.teamdev.jxbrowser.view.compose.dnd): the members this program calls.

package com.teamdev.jxbrowser.view.compose.dnd

data class DragAndDropOptions(
    val enableDragging: Boolean = true,
    val enableDropping: Boolean = true
)
