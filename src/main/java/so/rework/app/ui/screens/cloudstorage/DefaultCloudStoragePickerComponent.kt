/*
 * Runs a cloud-storage picker dialog for DirectCloud or Gigapod. It either hands chosen files to
 * the caller as copies or links, or uploads one attachment into a chosen folder. The child
 * picker's current folder path and file selection are copied into two lists by handleFolderPath
 * and handleSelectedCloudFileList. onSelectFile then reads those lists to save, attach, or create
 * links. Uploads and link creation report through state flows (load status, created links,
 * uploaded file), and the init block starts collectors for these flows as soon as the component is
 * built.
 */
package so.rework.app.ui.screens.cloudstorage

import android.util.Log

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.attachment_size_limit_message
import app.rendavan.desktop.desktop.generated.resources.bytes
import app.rendavan.desktop.desktop.generated.resources.directcloud_service_is_not_available
import app.rendavan.desktop.desktop.generated.resources.kilobytes
import app.rendavan.desktop.desktop.generated.resources.loading
import app.rendavan.desktop.desktop.generated.resources.megabytes
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.send_as_attachment
import app.rendavan.desktop.desktop.generated.resources.send_as_link

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.exception.NFALErrorCode
import com.ninefolders.hd3.domain.exception.NFALException
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.cloudstorage.CloudStorageType
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.DirectCloudPickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.FilePickerResponseStatus
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.PickerResponse
import com.ninefolders.hd3.domain.model.cloudstorage.gigapod.GigapodPickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.UploadedFile
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.platform.cypher.file.UriIFile

import java.text.DecimalFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.apache.commons.io.FileUtils
import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.cloudstorage.directcloud.DefaultDirectCloudPickerComponent
import so.rework.app.ui.screens.cloudstorage.gigapod.DefaultGigapodPickerComponent
import so.rework.app.ui.screens.cloudstorage.model.DirectCloudPickerSelectedFile
import so.rework.app.ui.screens.cloudstorage.model.GigapodPickerSelectedFile
import so.rework.app.ui.screens.cloudstorage.model.PickerSelectedFile

/**
 * attachedFileSize is counted against the same attachment size limit as the selection. A non-null
 * shareOptions replaces the stored per-cloud link options. uploadFile is only used in
 * FOLDER_PICKER mode. onSelect receives the final list and whether it should be sent as links.
 */
class DefaultCloudStoragePickerComponent(
    componentContext: ComponentContext,
    title: String,
    private val cloudType: CloudType,
    override val pickerMode: PickerMode,
    private val attachedFileSize: Long = 0L,
    private val shareOptions: AttachmentLinkShareOptions? = null,
    internal val uploadFile: Attachment? = null,
    private val dismiss: () -> Unit,
    private val onSelect: (selectedFiles: List<PickerSelectedFile>, sendAsLink: Boolean) -> Unit,
    internal val onSaved: () -> Unit,
    val onNeedRefreshToken: () -> Unit,
) : BaseComponent(componentContext), CloudStoragePickerComponent {

    /**
     * Declared above linkShareOptions on purpose, because property initializers run top to bottom
     * and getLinkShareOptions reads this field during construction.
     */
    val preferenceRepository = ServiceLocator.preferenceRepository

    private var _windowTitle = MutableStateFlow(title)
    override val windowTitle = _windowTitle.asStateFlow()

    /**
     * True while at least one cloud file is selected; only handleSelectedCloudFileList emits it.
     */
    private var _selectedCloudFile = MutableStateFlow(false)
    override val selectedCloudFile = _selectedCloudFile.asStateFlow()

    /**
     * 링크 만들기 같이 파일을 서버에 변경하는 작업의 결과.
     */
    private val _linkItemList = MutableStateFlow<List<PickerSelectedFile>?>(null)
    /**
     * Stays null until doCreateFileLinks emits the built list; a collector started in init
     * observes it.
     */
    val createLinkFileListResult = _linkItemList.asStateFlow()

    /**
     * Starts at Load, so a collector first sees a loading state. Each upload or link run emits
     * Load again and then exactly one result status.
     */
    private val _pickerLoadStatus = MutableStateFlow(PickerResponse(FilePickerResponseStatus.Load))
    val pickerLoadStatus = _pickerLoadStatus.asStateFlow()

    /**
     * Resolved once at construction. Example: shareOptions null with cloudType GIGAPOD uses the
     * stored Gigapod options, or defaults if none are stored.
     */
    val linkShareOptions: AttachmentLinkShareOptions = shareOptions ?: getLinkShareOptions(cloudType)

    /**
     * Replaced as a whole by handleSelectedCloudFileList. Read by the size check, by doAttachFiles
     * and by doCreateFileLinks.
     */
    private var selectedFileList = mutableListOf<BasePickerFile>()

    /**
     * [0]: Root
     * [1]: ...
     * [N]: current Item.
     */
    private var folderPathList = mutableListOf<BasePickerFile>()

    /**
     * Remains null until an upload returns a non-null response.
     */
    private val _uploadItemResult = MutableStateFlow<UploadedFile?>(null)

    val uploadFileResult = _uploadItemResult.asStateFlow()

    /**
     * Any cloudType other than DIRECT_CLOUD selects the Gigapod picker API.
     */
    var cloudPickerApi = ServiceLocator.getCloudStoragePicker(
        when (cloudType) {
            CloudType.DIRECT_CLOUD -> CloudStorageType.DIRECT_CLOUD
            else -> CloudStorageType.GIGAPOD
        }
    )

    /**
     * StateFlow replays its current value, so each collector immediately receives null, Load and
     * null respectively.
     */
    init {
        coroutineScope.launch {
            createLinkFileListResult.collect(DefaultCloudStoragePickerComponentClosure1x1x1(this@DefaultCloudStoragePickerComponent))
        }
        coroutineScope.launch {
            pickerLoadStatus.collect(DefaultCloudStoragePickerComponentClosure1x2x1(this@DefaultCloudStoragePickerComponent))
        }
        coroutineScope.launch {
            uploadFileResult.collect(DefaultCloudStoragePickerComponentClosure1x3x1(this@DefaultCloudStoragePickerComponent))
        }
    }

    private val navigation = StackNavigation<CloudType>()

    /**
     * serializer is null, so the stack is not saved and restored with component state. The initial
     * configuration is always DIRECT_CLOUD; the real cloudType is passed to the child separately.
     */
    private val stack = childStack(
        source = navigation,
        serializer = null,
        initialConfiguration = CloudType.DIRECT_CLOUD,
        childFactory = DefaultCloudStoragePickerComponentStackClosure(this),
    )

    override val childStack: Value<ChildStack<*, BaseComponent>>
        get() = stack

    /**
     * Falls back to default options when no preference is stored or the type is neither
     * DIRECT_CLOUD nor GIGAPOD.
     */
    fun getLinkShareOptions(cloudType: CloudType): AttachmentLinkShareOptions {
        return when (cloudType) {
            CloudType.DIRECT_CLOUD -> preferenceRepository.directLinkShareOptions ?: AttachmentLinkShareOptions()
            CloudType.GIGAPOD -> preferenceRepository.gigapodLinkShareOptions ?: AttachmentLinkShareOptions()
            else -> AttachmentLinkShareOptions()
        }
    }

    /**
     * FOLDER_PICKER saves uploadFile into the current folder; every other mode attaches the
     * selected files.
     */
    override fun onSelectFile() {
        if (pickerMode == PickerMode.FOLDER_PICKER) {
            doSave()
        } else {
            doAttachFiles()
        }
    }

    /**
     * Example: 20 MiB selected plus 6 MiB already attached is 26 MiB, which exceeds 25 MiB, so the
     * user is asked to send links instead of copies.
     */
    private fun doAttachFiles() {
        // 업로드 정책과 파일 사이즈를 비교해서.
        if (isCanAttachAsACopy(attachedFileSize)) {
            val fileList: MutableList<PickerSelectedFile> = mutableListOf()
            val gigapodFileList: MutableList<PickerSelectedFile> = mutableListOf()

            selectedFileList.forEach {
                if (it is DirectCloudPickerFile) {
                    // Each file is wrapped as a non-link entry with an empty url and no share
                    // options.
                    fileList.add(DirectCloudPickerSelectedFile(false, "", null,it, null))
                } else if (it is GigapodPickerFile) {
                    gigapodFileList.add(GigapodPickerSelectedFile(false, "", null,it, it.cloudFile?.fileId,  null))
                }
            }

            // Only the list matching cloudType is sent, so selected files of the other type are
            // dropped.
            if (cloudType == CloudType.DIRECT_CLOUD) {
                onSelect(fileList, false)
            } else {
                onSelect(gigapodFileList, false)
            }
        } else {
            // If the dialog is cancelled nothing happens and the picker stays open.
            showCheckCrateLinkDialog {
                doCreateFileLinks()
            }
        }
    }

    private fun doSave() {
        // The last path entry is the current folder. last() throws if handleFolderPath has not yet
        // supplied at least one entry.
        val cloudFile = folderPathList.last().cloudFile
        val uploadFile = this.uploadFile
        // Without a cloud file, an upload file or a folder node, the save silently does nothing.
        if (cloudFile != null && uploadFile != null) {
            cloudFile.folderNode?.let {
                // Runs on the IO dispatcher; the closure receives this component and the folder
                // node.
                coroutineScope.launch(Dispatchers.IO, block = DefaultCloudStoragePickerComponentDoSaveClosure1x1x1x1(this, it))
            }
        }
    }

    /**
     * Stack child factory. The DIRECT_CLOUD configuration gets a DirectCloud child wired with
     * three callback closures; any other configuration gets a Gigapod child built from the context
     * alone.
     */
    internal fun child(config: CloudType, componentContext: ComponentContext): BaseComponent {
        return when (config) {
            CloudType.DIRECT_CLOUD -> DefaultDirectCloudPickerComponent(
                componentContext,
                cloudType,
                pickerMode,
                DefaultCloudStoragePickerComponentChildClosure(this),
                DefaultCloudStoragePickerComponentChildClosure2(this),
                DefaultCloudStoragePickerComponentChildClosure3(this),
            )
            else -> DefaultGigapodPickerComponent(componentContext)
        }
    }

    fun handleFolderPath(list: List<BasePickerFile>) {
        // The copy happens inside a coroutine, so the path changes once it runs, not when this
        // method returns. Later changes to the argument list do not affect it.
        coroutineScope.launch {
            folderPathList.clear()
            folderPathList += list
        }
    }

    fun handleSelectedCloudFileList(list: List<BasePickerFile>) {
        // Copies the selection and emits whether it is non-empty, which is what enables selection
        // in the UI state.
        coroutineScope.launch {
            selectedFileList.clear()
            selectedFileList += list
            _selectedCloudFile.emit(selectedFileList.size > 0)
        }
    }

    /**
     * 업로드 API 실행 하고 결과를 UI 에 전달.
     */
    suspend fun doUploadFile(folderNode: String, name: String, uriFile: UriIFile) {
        // Load is emitted before the API call, so every result status below replaces it.
        _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.Load))

        try {
            val downloadResponse = cloudPickerApi.uploadFile(folderNode, name, uriFile)

            // Success is emitted before the uploaded file, so status collectors see success first.
            if (downloadResponse != null) {
                _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.Success))
                _uploadItemResult.emit(downloadResponse)
            } else {
                // A null response is treated as a failed upload, and the file name is carried in
                // the response.
                _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.FailUpload, name))
            }
        } catch (e: NFALException) {
            // Login-related errors become a session timeout; other library errors become a cloud
            // storage error.
            pickerResponseFailed(e)
        } catch (e: Exception) {
            // Any other exception is reported as a network error with its message.
            _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.ErrorNetwork, e.message))
        }
    }

    /**
     * 파일 링크 할당.
     */
    private suspend fun createFileLink(item: BasePickerFile, linkFileList: MutableList<PickerSelectedFile>) {
        val file = item.cloudFile

        // Items without a cloud file are only logged and skipped, so the result can be shorter
        // than the selection.
        if (file != null) {
            val createdFileLink = cloudPickerApi.createFileLink(
                item.name,
                file.fileId,
                null,
                null,
                linkShareOptions
            )

            if (createdFileLink != null) {
                // The cast follows cloudType. An item of the other type throws ClassCastException,
                // which doCreateFileLinks reports as a network error.
                if (cloudType == CloudType.DIRECT_CLOUD) {
                    linkFileList.add(
                        DirectCloudPickerSelectedFile(
                            true, createdFileLink.url ?: "", null,
                        item as DirectCloudPickerFile, linkShareOptions
                    ))
                } else {
                    linkFileList.add(GigapodPickerSelectedFile(
                        true, createdFileLink.url ?: "", null,
                        item as GigapodPickerFile, createdFileLink.linkId, linkShareOptions
                    ))
                }
            } else {
                // A null link result is logged and the item is left out of the list.
                Log.w("CloudPicker", "file not exist : ${item.name}")
            }
        } else {
            Log.w("CloudPicker", "file not exist : ${item.name}")
        }
    }

    /**
     * 링크 파일 처리 후 다시 attach view
     */
    internal fun createdLinks(linkList: List<PickerSelectedFile>?) {
        // A null list is ignored. In BROWSING_PICKER mode a copy is built but onSelect is not
        // called.
        if (linkList != null) {
            if (pickerMode == PickerMode.BROWSING_PICKER) {
                // do nothing.
                val linkFileList = linkList.toMutableList()
            } else {
                val fileList: MutableList<PickerSelectedFile> = mutableListOf()
                val gigapodFileList: MutableList<PickerSelectedFile> = mutableListOf()

                linkList.forEach {
                    if (it is DirectCloudPickerSelectedFile) {
                        if (it.isLink) {
                            // Rebuilt entries keep only isLink, url and picker file; share options
                            // are cleared to null.
                            fileList.add(DirectCloudPickerSelectedFile(true, it.url, null, it.pickerFile as DirectCloudPickerFile, null))
                        } else {
                            fileList.add(DirectCloudPickerSelectedFile(false, "", null, it.pickerFile as DirectCloudPickerFile, null))
                        }
                    } else if (it is GigapodPickerSelectedFile) {
                        if (it.isLink) {
                            gigapodFileList.add(GigapodPickerSelectedFile(true, it.url, null, it.pickerFile as GigapodPickerFile, it.cloudFile?.fileId, null))
                        } else {
                            gigapodFileList.add(GigapodPickerSelectedFile(false, "", null,it.pickerFile as GigapodPickerFile, it.cloudFile?.fileId, null))
                        }
                    }
                }

                if (cloudType == CloudType.DIRECT_CLOUD) {
                    // sendAsLink is true for the whole list, including entries rebuilt as
                    // non-links.
                    onSelect(fileList, true)
                } else {
                    onSelect(gigapodFileList, true)
                }
            }
        }
    }

    /**
     * 실제 링크 생성 API 실행 하고 결과를 UI 에 전달.
     */
    private fun doCreateFileLinks() {
        // Files are linked one by one on the IO dispatcher. An exception stops the loop, and the
        // partial list is never emitted.
        coroutineScope.launch(Dispatchers.IO) {
            _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.Load))
            val linkFileList = mutableListOf<PickerSelectedFile>()

            try {
                selectedFileList.forEach { item ->
                    createFileLink(item, linkFileList)
                }

                // The link list is emitted before Success, matching the order used for uploads.
                _linkItemList.emit(linkFileList)
                _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.Success))
            } catch (e: NFALException) {
                pickerResponseFailed(e)
            } catch (e: Exception) {
                _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.ErrorNetwork, e.message))
            }
        }
    }

    private suspend fun pickerResponseFailed(e: NFALException) {
        // Both an invalid refresh token and a need-login error map to ErrorSessionIsTimeout; every
        // other code maps to ErrorCloudStorage.
        if (e.errorCode == NFALErrorCode.ErrorInvalidRefreshToken) {
            _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.ErrorSessionIsTimeout, e.msg))
        } else if (e.errorCode == NFALErrorCode.ErrorNeedLogin) {
            _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.ErrorSessionIsTimeout, e.msg))
        } else {
            _pickerLoadStatus.emit(PickerResponse(FilePickerResponseStatus.ErrorCloudStorage, e.msg))
        }
    }

    /**
     * 링크로 전환 할것인지 확인.
     */
    private fun showCheckCrateLinkDialog(sendLinkCallback: () -> Unit) {
        coroutineScope.launch {
            // The same 26214400-byte limit used by isCanAttachAsACopy, shown to the user through
            // commons-io display formatting.
            val maxSize = FileUtils.byteCountToDisplaySize(26214400L)
            val dialogInfo = DialogInfo(
                title = StringValue(Res.string.send_as_attachment),
                message = StringValue(null, null,
                    String.format(getString(Res.string.attachment_size_limit_message), maxSize)),
                positive = Res.string.send_as_link
            )

            // Suspends until the user answers; only Ok runs the link callback.
            val result = showUserActionDialogAndWait(dialogInfo)

            if (result == DialogUserAction.Ok) {
                sendLinkCallback()
            }
        }
    }

    private fun isCanAttachAsACopy(attachedFileSize: Long): Boolean {
        // Entries whose file is null add nothing to the total.
        var totalSize: Long = 0

        selectedFileList.forEach {
            if (it is DirectCloudPickerFile) {
                it.file?.let { t -> totalSize += t.size.toLong() }
            }
            if (it is GigapodPickerFile) {
                it.file?.let { t -> totalSize += t.size.toLong() }
            }
        }

        return isCanAttachAsACopy(totalSize, attachedFileSize)
    }

    private fun isCanAttachAsACopy(totalSize: Long, attachedFileSize: Long): Boolean {
        // The limit is inclusive. Exactly 26214400 bytes passes, while 26214400 plus 1 byte fails.
        if (totalSize + attachedFileSize > 26214400L) {
            return false
        }

        return true
    }

    private val KILO = 1024
    /**
     * 1024 × 1024 = 1048576 bytes.
     */
    private val MEGA = KILO * KILO

    internal fun updateUIFlow(result: PickerResponse) {
        // Status handling is delegated to a closure holding the response and this component.
        coroutineScope.launch(block = DefaultCloudStoragePickerComponentUpdateUIFlowClosure(result, this))
    }

    internal fun showLoginView() {
        when (cloudType) {
            CloudType.DIRECT_CLOUD -> {
            }
            CloudType.GIGAPOD -> {
            }
            else -> {}
        }
        // Calls onNeedRefreshToken for every cloud type.
        onNeedRefreshToken()
    }

    internal fun uploadFailFinish() {
        // Closes the picker through the caller's dismiss callback.
        dismiss()
    }

    suspend fun showLoading(show: Boolean) {
        if (show) {
            // Drives the progress dialog state inherited from BaseComponent.
            _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading))
        } else {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    internal suspend fun failCreateViewer() {
        // Shows the localized service-unavailable message through the same dialog as
        // showErrorMessage.
        val errorMessage = getString(Res.string.directcloud_service_is_not_available)
        showErrorMessage(errorMessage)
    }

    internal suspend fun showErrorMessage(message: String) {
        val dialogInfo = DialogInfo(
            title = null,
            message = StringValue(null, null, message),
            positive = Res.string.ok
        )

        // Returns only after the user answers; the answer changes nothing.
        val result = showUserActionDialogAndWait(dialogInfo)

        if (result == DialogUserAction.Ok) {

        }
    }

    suspend fun convertToHumanReadableSize(size: Long): String {
        // Kilobytes use integer division, so 1536 gives "1". For megabytes, 1572864 gives "1.5".
        // Zero yields an empty string.
        if (size == 0L) return ""
        if (size < KILO) return String.format(getString(Res.string.bytes), "$size")
        if (size < MEGA) return String.format(getString(Res.string.kilobytes), "${size / KILO}")

        val df = DecimalFormat("0.#")
        return String.format(getString(Res.string.megabytes), df.format(size.toFloat() / MEGA))
    }

    fun debugReableSize(size: Long): String {
        // Same thresholds as convertToHumanReadableSize without resources. For example, 1600000
        // bytes gives "1.5 MB".
        if (size == 0L) return ""
        if (size < KILO) return "$size B"
        if (size < MEGA) return "${size / KILO} KB"

        val df = DecimalFormat("0.#")
        return "${df.format(size.toFloat() / MEGA)} MB"
    }

    override fun onDismissClicked() {
        // The close button uses the same dismiss callback as a failed upload.
        dismiss()
    }
}
