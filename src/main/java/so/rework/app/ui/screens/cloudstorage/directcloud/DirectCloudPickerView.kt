/*
 * Shows a DirectCloud picker page: a row of path buttons, each reopening its folder, above a lazy
 * list of the component's files. Each list row is drawn by a closure built from the current files,
 * the component and the selection.
 */
package so.rework.app.ui.screens.cloudstorage.directcloud

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import so.rework.app.ui.screens.cloudstorage.component.FolderAndFileListViewFolderAndFileListViewClosure1x1

@Composable
fun DirectCloudPickerView(component: DirectCloudPickerComponent) {
    val path by component.folderPath.collectAsState()
    val files by component.files.collectAsState()
    val selected by component.selectedFiles.collectAsState()

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            path.forEach { folder ->
                TextButton(onClick = { component.openFolder(folder) }) { Text(folder.name.ifEmpty { "/" }) }
            }
        }
        // The closure is rebuilt on each recomposition, so the rows see the latest selection.
        val row = FolderAndFileListViewFolderAndFileListViewClosure1x1(files, component, selected)
        LazyColumn(Modifier.fillMaxSize()) {
            items(files.size) { index -> row(this, index) }
        }
    }
}
