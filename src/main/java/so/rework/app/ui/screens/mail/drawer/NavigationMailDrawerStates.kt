/*
 * Plain getters and setters over Compose state holders for the drawer: the previous first visible
 * item index and scroll offset, the selected folder, the favorites, and whether the favorites are
 * expanded. Each one only reads or writes value, so a write reaches readers the way any state
 * write does.
 */
package so.rework.app.ui.screens.mail.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.FolderView

internal fun readPreviousFirstVisibleItemIndex(state: MutableState<Int>): Int = state.value

internal fun writePreviousFirstVisibleItemIndex(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun readPreviousFirstVisibleItemScrollOffset(state: MutableState<Int>): Int = state.value

internal fun writePreviousFirstVisibleItemScrollOffset(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun writeSelectionFolder(state: MutableState<Folder?>, folder: Folder?) {
    state.value = folder
}

internal fun readFavorites(state: MutableState<List<FolderView>>): List<FolderView> = state.value

internal fun readFavoriteExpanded(state: State<Boolean>): Boolean = state.value
