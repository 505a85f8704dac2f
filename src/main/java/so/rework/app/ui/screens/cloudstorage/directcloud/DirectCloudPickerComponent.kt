/*
 * Keeps a DirectCloud browsing session as three state flows: the folder path starting at a root
 * entry, the files listed, and the files picked. Every change is reported through the callbacks
 * given at construction, so the owner mirrors the path, the selection and the status without
 * reading the flows.
 */
package so.rework.app.ui.screens.cloudstorage.directcloud

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.DirectCloudPickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.FilePickerResponseStatus
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.PickerResponse
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.cloudstorage.PickerMode

/** Browsing a DirectCloud drive: the folder path from the root, the files shown and those picked. */
interface DirectCloudPickerComponent {
    val pickerMode: PickerMode
    val folderPath: StateFlow<List<BasePickerFile>>
    val files: StateFlow<List<BasePickerFile>>
    val selectedFiles: StateFlow<List<BasePickerFile>>

    fun openFolder(folder: BasePickerFile)
    fun onFileCheckedChange(file: BasePickerFile, checked: Boolean)
}

class DefaultDirectCloudPickerComponent(
    componentContext: ComponentContext,
    val cloudType: CloudType,
    override val pickerMode: PickerMode,
    private val onFolderPathChange: (List<BasePickerFile>) -> Unit,
    private val onSelectedFilesChange: (List<BasePickerFile>) -> Unit,
    private val onStatus: (PickerResponse) -> Unit,
) : BaseComponent(componentContext), DirectCloudPickerComponent {

    /**
     * The root entry has node ROOT_NODE and an empty name; the view shows an empty name as "/".
     */
    private val root = DirectCloudPickerFile(node = ROOT_NODE, name = "", folder = true)

    private val _folderPath = MutableStateFlow<List<BasePickerFile>>(listOf(root))
    override val folderPath: StateFlow<List<BasePickerFile>> = _folderPath.asStateFlow()

    private val _files = MutableStateFlow<List<BasePickerFile>>(emptyList())
    override val files: StateFlow<List<BasePickerFile>> = _files.asStateFlow()

    private val _selectedFiles = MutableStateFlow<List<BasePickerFile>>(emptyList())
    override val selectedFiles: StateFlow<List<BasePickerFile>> = _selectedFiles.asStateFlow()

    /**
     * Reports the starting path and a success status as soon as the component is built, so the
     * owner has a path before any folder is opened.
     */
    init {
        onFolderPathChange(_folderPath.value)
        onStatus(PickerResponse(FilePickerResponseStatus.Success))
    }

    override fun openFolder(folder: BasePickerFile) {
        val path = _folderPath.value
        val index = path.indexOf(folder)
        // A folder already on the path cuts the path back to it, and a new folder is appended. For
        // example, with the path [root, A, B], opening A gives [root, A] and opening C gives
        // [root, A, B, C].
        _folderPath.value = if (index >= 0) path.take(index + 1) else path + folder
        _files.value = emptyList()
        onFolderPathChange(_folderPath.value)
        onStatus(PickerResponse(FilePickerResponseStatus.Success))
    }

    override fun onFileCheckedChange(file: BasePickerFile, checked: Boolean) {
        // Removes the file first so it is never listed twice; when checked, it goes back in at the
        // end.
        val list = _selectedFiles.value - file
        _selectedFiles.value = if (checked) list + file else list
        onSelectedFilesChange(_selectedFiles.value)
    }

    companion object {
        const val ROOT_NODE = "root"
    }
}
