/*
 * Keeps the two attachment lists of a message being composed, local files and cloud share links,
 * as state flows for the UI, and decides which list each incoming file goes to. Picked files first
 * pass through checkDirectory. Files above 26214400 bytes (25 MiB) are then offered as share
 * links, and the rest are added as attachments. Link uploads run through the cloud storage
 * uploader manager, and addLink merges their results into the link list, replacing entries that
 * match. The picker, login and link-option dialogs share one Decompose child slot driven by
 * attachmentDialogNavigation.
 */
package so.rework.app.ui.screens.attachments

import android.net.Uri

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.attach_as_copy
import app.rendavan.desktop.desktop.generated.resources.attachment_not_file
import app.rendavan.desktop.desktop.generated.resources.attachment_size_limit_message
import app.rendavan.desktop.desktop.generated.resources.ic_settings_attachment
import app.rendavan.desktop.desktop.generated.resources.ic_settings_directcloud
import app.rendavan.desktop.desktop.generated.resources.link_upload_file_size_exceeds_limit
import app.rendavan.desktop.desktop.generated.resources.link_upload_files_limit_exceeded
import app.rendavan.desktop.desktop.generated.resources.send_as_attachment
import app.rendavan.desktop.desktop.generated.resources.send_as_link
import app.rendavan.desktop.desktop.generated.resources.share_as_link
import app.rendavan.desktop.desktop.generated.resources.toolbar_file_link

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.sharingfile.SharingFilesHtmlTemplate
import com.ninefolders.hd3.domain.exception.NFALErrorCode
import com.ninefolders.hd3.domain.exception.NFALException
import com.ninefolders.hd3.domain.manager.CloudStorageUploaderManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.drive.CloudShareLinkState
import com.ninefolders.hd3.domain.model.drive.CloudStorageShareLink
import com.ninefolders.hd3.domain.model.drive.DriveUploadFile
import com.ninefolders.hd3.domain.model.drive.JiranCloudStorageShareLink
import com.ninefolders.hd3.domain.model.drive.StorageType
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.platform.cypher.file.UriIFile
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.service.cloudstorage.equalToNormalize
import com.rework.foundation.exception.ServiceError
import com.rework.foundation.exception.ServiceErrorException

import java.nio.file.Path
import java.util.concurrent.CancellationException

import kotlin.io.path.isDirectory
import kotlin.io.path.name

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.io.FileUtils
import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.fileSizeOrNull
import so.rework.app.extension.supportedCloudStorageTypes
import so.rework.app.extension.toPath
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogResultState
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.cloudstorage.CloudShareLinkOrAttachCopyMenu
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.cloudstorage.DefaultCloudStoragePickerComponent
import so.rework.app.ui.screens.cloudstorage.Item
import so.rework.app.ui.screens.cloudstorage.PickerMode
import so.rework.app.ui.screens.cloudstorage.model.GigapodPickerSelectedFile
import so.rework.app.ui.screens.cloudstorage.model.PickerSelectedFile
import so.rework.app.ui.screens.settings.services.directcloud.DefaultCloudStorageLoginComponent
import so.rework.app.ui.screens.settings.services.directcloud.DefaultLinkShareOptionsComponent
import so.rework.app.ui.windows.AppRouter

/**
 * coroutineScope, used by every launch below, is not declared here and comes from a supertype, so
 * launched work is bound to that scope's lifetime.
 */
class DefaultAttachmentComponent(
    appRouter: AppRouter?,
    componentContext: ComponentContext,
    override val toastComponent: ToastComponent,
    override val userActionDialogComponent: UserActionDialogComponent,
    val accountId: Long
) : AttachmentComponent, BaseComponent(componentContext, userActionDialogComponent) {

    /**
     * Lazy, so ServiceLocator is first read when the file manager is first used, not when the
     * component is built.
     */
    internal val fileManager: FileManager by lazy { ServiceLocator.fileManager }
    private val openUrlInBrowserUseCase =
        OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager))
    private val preferenceRepository: PreferenceRepository by lazy { ServiceLocator.preferenceRepository }
    private val accountRepository: AccountRepository by lazy { ServiceLocator.accountRepository }
    private val uploaderManager: CloudStorageUploaderManager by lazy { ServiceLocator.createCloudStorageUploaderManager() }

    /**
     * Backing list of regular file attachments; the attachments flow below is its read-only view.
     */
    internal val _attachments = MutableStateFlow<List<Attachment>>(emptyList())
    override val attachments: StateFlow<List<Attachment>> = _attachments.asStateFlow()

    /**
     * Each change assigns a whole new list, so collectors of linkAttachments see every update;
     * entries are never edited in place here except for their upload state.
     */
    private val _linkAttachments = MutableStateFlow<List<CloudShareLink>>(emptyList())
    override val linkAttachments: StateFlow<List<CloudShareLink>> = _linkAttachments.asStateFlow()
    /**
     * SharingStarted.Eagerly starts collecting in coroutineScope at construction, and false is the
     * value until the first mapped link list arrives.
     */
    override val isUploading: StateFlow<Boolean> = DefaultAttachmentComponentSpecialInlinedMapClosure(linkAttachments)
        .stateIn(coroutineScope, SharingStarted.Eagerly, false)

    internal val _uploadingProgressDialogState = DialogResultState<ProgressDialogState>()
    override val uploadingProgressDialogState: StateFlow<DialogState<ProgressDialogState>> =
        _uploadingProgressDialogState.dialogState

    /**
     * A non-null list means the cloud file attach menu should be shown for those picker files, and
     * null hides it.
     */
    internal val _showCloudStorageFileAttachMenu =
        MutableStateFlow<List<BasePickerFile>?>(null)
    override val showCloudStorageFileAttachMenu: StateFlow<List<BasePickerFile>?> =
        _showCloudStorageFileAttachMenu.asStateFlow()

    /**
     * A non-null value carries the items and files for the link-or-copy choice menu, and null
     * hides it.
     */
    private val _showChoiceCloudShareLinkOrAttachCopyMenu =
        MutableStateFlow<CloudShareLinkOrAttachCopyMenu?>(null)
    override val showChoiceCloudShareLinkOrAttachCopyMenu: StateFlow<CloudShareLinkOrAttachCopyMenu?> =
        _showChoiceCloudShareLinkOrAttachCopyMenu.asStateFlow()

    /**
     * Example: picking a 10 MiB and a 30 MiB file gives two groups; the false group adds the 10
     * MiB file as an attachment, and the true group sends the 30 MiB file to the link menu without
     * the copy option.
     */
    override fun attachOrGenerateLink(source: AttachmentSource) {
        coroutineScope.launch {
            checkDirectory(source) { attachments: List<Attachment> ->
                val groups = attachments.groupBy {
                    val largeAttachmentFile = it.size > 26214400L
                    largeAttachmentFile
                }

                groups.forEach { attachments ->
                    val (largeAttachment, regularAttachment) = attachments
                    if (largeAttachment) {
                        showChoiceCloudShareLinkOrAttachCopyMenu(regularAttachment, false)
                    } else {
                        addAttachments(regularAttachment)
                    }
                }
            }
        }
    }

    /**
     * Splits the source into rejected entries (directories, or entries with a negative size) and
     * usable ones, shows one toast naming the rejected ones, and then hands only the usable ones
     * to continueBlock.
     */
    private suspend fun checkDirectory(source: AttachmentSource, continueBlock: (List<Attachment>) -> Unit) {
        val (directories, uploadAttachments) = source.toAttachments().partition {
            val path = it.contentUri.toPath()
            // && binds tighter than ||, so an entry is rejected when it resolves to a directory
            // path, or whenever its size is negative, even with no path.
            path != null && path.isDirectory() || it.size < 0
        }

        // Uses the path's file name when the URI resolves to a path and the attachment's own name
        // otherwise, joined as "a, b".
        val str = directories.mapNotNull {
            it.contentUri.toPath()?.name ?: it.name
        }.joinToString(", ")

        if (str.isNotEmpty()) {
            toastComponent.updateToastBarState(
                ToastBarState(
                    type = ToastBarType.Compose,
                    stringValue = getString(
                        Res.string.attachment_not_file,
                        str
                    ),
                    isLocalize = true
                )
            )
        }
        // Runs even when every entry was rejected; addAttachments then returns at once on the
        // empty list.
        continueBlock(uploadAttachments)
    }

    /**
     * Inline attachments are left out, so only real file attachments count toward the limit.
     */
    override val totalAttachmentsSize: Long
        get() = attachments.value.filterNot { it.isInline }.sumOf { it.size }

    /**
     * The new size and the current total are checked separately. Example: a 30 MiB file is refused
     * at once, and a 5 MiB file is refused only when the non-inline total is already 25 MiB or
     * more.
     */
    override fun canAddAttachment(size: Long): Boolean {
        if (26214400L < size) return false
        return totalAttachmentsSize < 26214400L
    }

    override fun addAttachments(attachments: List<Attachment>) {
        if (attachments.isEmpty()) {
            return
        }

        if (!canAddAttachment()) {
            return
        }

        // The add itself runs on Dispatchers.IO inside the closure object, which receives the list
        // and this component.
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultAttachmentComponentAddAttachmentsClosure2(attachments, this)
        )
    }

    override suspend fun addAttachments(
        cloudType: CloudType,
        isLinkfile: Boolean,
        pickerFileList: List<PickerSelectedFile>
    ) {
        // Link files are already uploaded to the cloud, so they become share links marked Uploaded
        // without any new upload.
        if (isLinkfile) {
            // link 파일로 추가
            val linkAttachments = pickerFileList.map {
                var linkId: String? = null
                // linkId is only read for GIGAPOD, and the cast throws ClassCastException if such
                // a file is not a GigapodPickerSelectedFile.
                if (cloudType == CloudType.GIGAPOD) {
                    linkId = (it as GigapodPickerSelectedFile).linkId
                }

                // The !! calls throw NullPointerException if cloudFile, its fileSize or
                // pickerFile.cloudFile is null. Every cloud type except DIRECT_CLOUD is stored as
                // GIGAPOD.
                JiranCloudStorageShareLink(
                    url = it.url,
                    name = it.cloudFile!!.fileName,
                    size = it.cloudFile!!.fileSize!!.toLong(),
                    storageType = if (cloudType == CloudType.DIRECT_CLOUD) StorageType.DirectCloud else StorageType.GIGAPOD,
                    contentUri = it.uri?.toString(),
                    fileSeq = it.cloudFile!!.fileId,
                    nodeId = it.pickerFile!!.cloudFile!!.folderNode,
                    linkId = linkId,
                    linkShareOptions = it.linkOptions,
                    uploadState = CloudShareLinkState.Uploaded
                )
            }
            // With update false the links are appended as they are, with no check for duplicates.
            addLink(linkAttachments, false)
        } else {
            // file 파일로 첨부
            val attachFileList = pickerFileList.mapNotNull {
                // Entries without a pickerFile are dropped before the copy menu step.
                it.pickerFile
            }

            addLinkOrShowAttachCopyMenu(cloudType, attachFileList)
        }
    }

    /**
     * Removes only the first attachment equal to the argument and does nothing when there is none.
     */
    override fun removeAttachment(attachment: Attachment) {
        val list = _attachments.value.toMutableList()
        val index = list.indexOf(attachment)
        if (index == -1) {
            return
        }

        list.removeAt(index)
        // tryEmit on a MutableStateFlow always succeeds because it never suspends.
        _attachments.tryEmit(list)
    }

    /**
     * Turns local attachments into CloudStorageShareLink entries that still have to be uploaded;
     * attachments whose URI gives no path or no readable size are skipped.
     */
    suspend fun addLinkAttachments(
        attachments: List<Attachment>,
        update: Boolean = false
    ) {
        val linkAttachments = attachments.mapNotNull {
            val path = it.contentUri.toPath() ?: return@mapNotNull null
            val size = path.fileSizeOrNull() ?: return@mapNotNull null
            val proxyFile = UriIFile(
                fileManager,
                path.name,
                Uri.parse(it.contentUri.orEmpty())
            )
            // The empty url marks a link that has no cloud address yet; onRemoveLink falls back to
            // matching by contentUri for such links.
            CloudStorageShareLink(
                url = "",
                name = path.name,
                size = size,
                storageType = supportStorageType(),
                contentUri = it.contentUri,
                file = proxyFile
            )
        }

        // Skipping the call when nothing was built avoids rewriting the link list for no change.
        if (linkAttachments.isNotEmpty()) {
            addLink(linkAttachments, update)
        }
    }

    /**
     * Options are applied to the DIRECT_CLOUD links through the helper, using a snapshot of the
     * list at the time of launch.
     */
    override fun updateStorageShareLinkOptions(options: AttachmentLinkShareOptions) {
        coroutineScope.launch {
            cloudAttachmentHelper.updateLinkItemOptions(
                cloudType = CloudType.DIRECT_CLOUD,
                _linkAttachments.value,
                options
            )
        }
    }

    /**
     * Always returns true. With update false the new links are appended; with update true each one
     * replaces the first matching entry and the rest are appended after all existing entries.
     */
    suspend fun addLink(newLinks: List<CloudShareLink>, update: Boolean): Boolean = withContext(Dispatchers.IO) {
        val newMessage = _linkAttachments.value.toMutableList()
        if (!update) {
            newMessage.addAll(newLinks)
            _linkAttachments.value = newMessage
            return@withContext true
        }

        val newCloudItems = mutableListOf<CloudShareLink>()
        newLinks.forEach {
            // Matching rules depend on the cached storage type, which supportStorageType computes
            // only once.
            val index = newMessage.indexOfFirst { item ->
                val defaultStorageType =
                    supportStorageType() == StorageType.RendaVanStorage && item is CloudStorageShareLink && it is CloudStorageShareLink
                val directCloudStorageType =
                    (item as? CloudStorageShareLink)?.storageType == (it as? CloudStorageShareLink)?.storageType

                // For RendaVan storage, two CloudStorageShareLink entries match when they have the
                // same non-empty url and the same storage type, or when their proxy files have the
                // same contentUri.
                if (defaultStorageType) {
                    val sameUrl = directCloudStorageType && (item as? CloudStorageShareLink)?.url?.isNotEmpty() == true && (it as? CloudStorageShareLink)?.url?.isNotEmpty() == true && (item as? CloudStorageShareLink)?.url == (it as? CloudStorageShareLink)?.url
                    val localFile =
                        (item as? CloudStorageShareLink)?.file?.contentUri == (it as? CloudStorageShareLink)?.file?.contentUri

                    sameUrl || localFile
                } else {
                    // Otherwise a match needs a normalized-equal name, the same size and the same
                    // storage type. Two Jiran links also need the same fileSeq. Example: two Jiran
                    // links named "a.pdf" of 100 bytes with fileSeq 1 and 2 do not match.
                    val directCloudName = item.name?.equalToNormalize(it.name) == true
                    val size = item.size == it.size
                    val storageType = item.storageType == it.storageType
                    val equalFileSeq =
                        if (item is JiranCloudStorageShareLink && it is JiranCloudStorageShareLink) {
                            item.fileSeq == it.fileSeq
                        } else {
                            true
                        }
                    directCloudName && size && storageType && equalFileSeq
                }
            }

            // Replacing in place keeps the link's position in the list, so an uploaded result
            // takes the spot of the placeholder it came from.
            if (index != -1) {
                newMessage[index] = it
            } else {
                newCloudItems += it
            }
        }

        if (newCloudItems.isNotEmpty()) {
            newMessage.addAll(newCloudItems)
        }

        _linkAttachments.value = newMessage

        true
    }

    /**
     * Cache for supportStorageType; once set it is never reset in this class.
     */
    private var storageType: StorageType? = null

    /**
     * The first call reads the default account on Dispatchers.IO and stores its first supported
     * storage type, or None. Because None is stored too, later calls never query the account
     * again.
     */
    override suspend fun supportStorageType(): StorageType  = withContext(Dispatchers.IO){
        if (storageType == null) {
            val account = accountRepository.getDefaultAccount()?.toUiMapper()
            storageType = account?.supportedCloudStorageTypes()?.firstOrNull() ?: StorageType.None
        }

        storageType ?: StorageType.None
    }

    override fun onOpenLink(it: CloudShareLink) {
        openUrlInBrowserUseCase.invoke(it.url)
    }

    override fun onDownloadLink(it: CloudShareLink) {
    }

    /**
     * Links with a non-empty url are removed by url and the others by contentUri; every matching
     * entry is dropped, not only the first.
     */
    override fun onRemoveLink(shareLink: CloudShareLink) {
        val remainingAttachments =
            _linkAttachments.value.filter {
                if (shareLink.url.isNotEmpty()) {
                    it.url != shareLink.url
                } else {
                    it.contentUri != shareLink.contentUri
                }
            }

        _linkAttachments.value = remainingAttachments

        // The list is updated at once, while cancelling the upload happens later in a coroutine.
        coroutineScope.launch {
            uploaderManager.cancelUpload(supportStorageType(), shareLink)
        }
    }

    /**
     * Clears pending uploads first, then cancels each listed link with the storage type read once,
     * and finally empties the list.
     */
    override fun removeAllLinks() {
        coroutineScope.launch {
            val stype = supportStorageType()
            uploaderManager.clearUploads()
            _linkAttachments.value.forEach {
                uploaderManager.cancelUpload(stype, it)
            }
            _linkAttachments.emit(emptyList())
        }
    }

    override fun onCancelLink(shareLink: CloudShareLink) {
        onRemoveLink(shareLink)
    }

    /**
     * Local share links carry their source in the proxy file, so its contentUri is used. Other
     * links use their own contentUri, and nothing happens when it is null.
     */
    override fun onAttachAsCopy(shareLink: CloudShareLink) {
        val contentUri = when(shareLink) {
            is CloudStorageShareLink -> {
                shareLink.file.contentUri
            }
            else -> shareLink.contentUri
        }

        if(contentUri != null) {
            val attachments = AttachmentSource.Strings(listOf(contentUri))
                .toAttachments()
                .filter {
                    // Entries with a negative size are dropped, the same ones checkDirectory would
                    // reject.
                    it.size >= 0
                }

            addAttachments(attachments)
            // The link is removed only after the attachments were handed over, so the file stays
            // in one list or the other.
            onRemoveLink(shareLink)
        }
    }

    override fun onAttachAsLink(attachment: Attachment) {
        // Example: with 10 links already present, 10 + 1 > 10, so the toast is shown and the
        // attachment stays where it is.
        if (checkLinkFilesLimit(listOf(attachment))) {
            showLinkFilesLimitToast()
            return
        }

        coroutineScope.launch {
            // Passing false leaves out the attach-as-copy item, because the file is leaving the
            // attachment list.
            showChoiceCloudShareLinkOrAttachCopyMenu(listOf(attachment), false)
            removeAttachment(attachment)
        }
    }

    override fun addFilesOnCloudStorage(paths: List<Path>) {
        coroutineScope.launch(block = DefaultAttachmentComponentAddFilesOnCloudStorageClosure(paths, this))
    }

    /**
     * Example: FileUtils.byteCountToDisplaySize(26214400) gives "25 MB" for the message. Only the
     * Ok action returns true; any other result returns false.
     */
    override suspend fun showSendAsLinkDialog(): Boolean  {
        val sizeString = FileUtils.byteCountToDisplaySize(26214400L)
        val dialog = DialogInfo(
            title = StringValue(
                resId = Res.string.send_as_attachment
            ),
            message = StringValue(
                rawString = String.format(
                    getString(Res.string.attachment_size_limit_message),
                    sizeString
                )
            ),
            positive = Res.string.send_as_link
        )
        val result = userActionDialogComponent.showUserActionDialogAndWait(dialog)
        if (result == DialogUserAction.Ok) return true
        return false
    }

    override fun showCloudPicker(directCloud: CloudType) {
        // Login is judged only by a non-null access token, which is a looser check than
        // isDirectCloudUsable. The directCloud argument is not read, and both branches open
        // DIRECT_CLOUD.
        val login = preferenceRepository.directToken?.access_token != null
        if(login) {
            attachmentDialogNavigation.activate(
                AttachmentDialogConfig.CloudStoragePickerConfig(
                    type = CloudType.DIRECT_CLOUD,
                    mode = PickerMode.FILE_PICKER
                )
            )
        } else {
            attachmentDialogNavigation.activate(
                AttachmentDialogConfig.CloudStorageLoginConfig(CloudType.DIRECT_CLOUD)
            )
        }
    }

    /**
     * fromPicker false plus onLoginSuccess lets the login dialog report back to the caller instead
     * of opening the picker.
     */
    override fun showCloudLogin(directCloud: CloudType, onLoginSuccess: () -> Unit) {
        attachmentDialogNavigation.activate(
            AttachmentDialogConfig.CloudStorageLoginConfig(directCloud, fromPicker = false, onLoginSuccess)
        )
    }

    /**
     * Builds the share target items on Dispatchers.IO. With exactly one item it acts at once
     * instead of showing a menu; otherwise it publishes the menu state for the UI.
     */
    internal fun showChoiceCloudShareLinkOrAttachCopyMenu(
        attachments: List<Attachment>,
        useCopyMenu: Boolean
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            val itemList = mutableListOf<Item>()
            // Only RendaVan storage and DirectCloud add a link item; any other storage type adds
            // none.
            when (supportStorageType()) {
                StorageType.RendaVanStorage -> {
                    itemList += Item(
                        storageType = StorageType.RendaVanStorage,
                        name = Res.string.share_as_link,
                        iconId = Res.drawable.toolbar_file_link
                    )
                }
                StorageType.DirectCloud -> {
                    // The DirectCloud account id is shown with the item, and it is an empty string
                    // when there is no login or no id.
                    val info = preferenceRepository.directCloudLogin?.let {
                        it.id ?: ""
                    } ?: ""
                    itemList += Item(
                        storageType = StorageType.DirectCloud,
                        name = Res.string.share_as_link,
                        iconId = Res.drawable.ic_settings_directcloud,
                        accountInfo =  info
                    )
                }
                else -> {

                }
            }

            if (useCopyMenu) {
                itemList += Item(
                    storageType = StorageType.Local,
                    name = Res.string.attach_as_copy,
                    iconId = Res.drawable.ic_settings_attachment,
                    accountInfo = null
                )
            }

            // Example: DirectCloud with useCopyMenu true gives two items, so the menu is emitted.
            // DirectCloud alone gives one item, so the link is added directly.
            if (itemList.size == 1) {
                val onlyItem = itemList.first()
                if (onlyItem.storageType == StorageType.DirectCloud) {
                    // When DirectCloud is not usable, the login dialog is opened on
                    // Dispatchers.Main, and the upload is retried only if the login left it
                    // usable.
                    if (!isDirectCloudUsable()) {
                        withContext(Dispatchers.Main) {
                            showCloudLogin(CloudType.DIRECT_CLOUD) {
                                if (isDirectCloudUsable()) {
                                    addCloudStorageLink(CloudType.DIRECT_CLOUD, attachments) {}
                                }
                            }
                        }
                    } else {
                        addCloudStorageLink(CloudType.DIRECT_CLOUD, attachments) {}
                    }
                } else {
                    // Any other single item goes to RendaVan storage, including the Local copy
                    // item when no cloud storage type is supported.
                    addCloudStorageLink(CloudType.RENDAVAN_STORAGE, attachments) {}
                }
            } else {
                // This branch also runs with zero items, which happens when no storage type adds
                // an item and useCopyMenu is false.
                val menus = CloudShareLinkOrAttachCopyMenu(
                    itemList,
                    attachments
                )
                _showChoiceCloudShareLinkOrAttachCopyMenu.emit(menus)
            }
        }
    }

    private fun addLinkOrShowAttachCopyMenu(
        cloudType: CloudType,
        pickerFiles: List<BasePickerFile>
    ) {
        // The helper is called on Dispatchers.Main.
        coroutineScope.launch(Dispatchers.Main) {
            cloudAttachmentHelper.addLinkOrShowAttachCopyMenu(cloudType, pickerFiles)
        }
    }

    override fun dismissCloudStorageFileAttachMenu() {
        _showCloudStorageFileAttachMenu.value = null
    }

    override fun dismissChoiceCloudShareLinkOrAttachCopyMenu() {
        _showChoiceCloudShareLinkOrAttachCopyMenu.value = null
    }

    /**
     * Needs both a stored token and stored login info; either one alone is not enough.
     */
    override fun isDirectCloudUsable(): Boolean = preferenceRepository.directToken != null && preferenceRepository.directCloudLogin != null

    override fun insertCloudFileLinks(
        cloudType: CloudType,
        pickerFileList: List<BasePickerFile>
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            cloudAttachmentHelper.insertCloudFileLinks(cloudType, pickerFileList)
            // The menu is dismissed only after the helper call returns, so it stays visible while
            // the links are inserted.
            dismissCloudStorageFileAttachMenu()
        }
    }

    override fun attachAsCopy(attachFileList: List<BasePickerFile>) {
        coroutineScope.launch(Dispatchers.IO) {
            cloudAttachmentHelper.attachAsCopy(CloudType.DIRECT_CLOUD, attachFileList)
            dismissCloudStorageFileAttachMenu()
        }
    }

    /**
     * Does nothing unless the first link is a JiranCloudStorageShareLink. Its own options are
     * preferred, and the common DIRECT_CLOUD options are used when it has none.
     */
    override fun onShareLinkOptions() {
        if (_linkAttachments.value.isEmpty()) {
            return
        }

        val firstItem = _linkAttachments.value[0]
        if (firstItem !is JiranCloudStorageShareLink) {
            return
        }

        val commonOption = cloudAttachmentHelper.getCommonLinkShareOptions(CloudType.DIRECT_CLOUD)

        attachmentDialogNavigation.activate(
            AttachmentDialogConfig.CloudStorageShareLinkOptionsConfig(
                type = CloudType.DIRECT_CLOUD,
                options = firstItem.linkShareOptions ?: commonOption
            )
        )
    }

    /**
     * Lazy, so the helper and its closure over this component are created on first use, after
     * construction is done.
     */
    internal val cloudAttachmentHelper: AttachCloudFileHelper by lazy {
        AttachCloudFileHelper(DefaultAttachmentComponentCloudAttachmentHelperClosure2x1(this))
    }

    /**
     * Counts links already present plus the new files. Example: 8 links and 3 new files give 11 >
     * 10, so it returns true.
     */
    fun checkLinkFilesLimit(attachments: List<Attachment>): Boolean {
        return linkAttachments.value.size + attachments.size > 10
    }

    fun showLinkFilesLimitToast() {
        coroutineScope.launch {
            toastComponent.updateToastBarState(
                ToastBarState(
                    type = ToastBarType.Compose,
                    stringValue = getString(
                        Res.string.link_upload_files_limit_exceeded
                    ),
                    isLocalize = true
                )
            )
        }
    }

    /**
     * True when any single file exceeds 5368709120 bytes (5 GiB); a file of exactly 5 GiB passes.
     */
    fun checkLinkSizeLimit(attachments: List<Attachment>): Boolean {
        return attachments.any { it.size > 5368709120L }
    }

    fun showLinkSizeLimitToast() {
        coroutineScope.launch {
            toastComponent.updateToastBarState(
                ToastBarState(
                    type = ToastBarType.Compose,
                    stringValue = getString(
                        Res.string.link_upload_file_size_exceeds_limit
                    ),
                    isLocalize = true
                )
            )
        }
    }

    /**
     * Maps the cloud type to a storage type; every type other than GIGAPOD and RENDAVAN_STORAGE
     * becomes DirectCloud.
     */
    override fun addCloudStorageLink(
        cloudType: CloudType,
        attachments: List<Attachment>,
        onComplete: () -> Unit
    ) {
        val storageType = when(cloudType) {
            CloudType.GIGAPOD -> StorageType.GIGAPOD
            CloudType.RENDAVAN_STORAGE -> StorageType.RendaVanStorage
            else -> StorageType.DirectCloud
        }

        // Keeps files with a non-empty contentUri for which uploaderManager.canUpload returns
        // false, and drops files whose contentUri is already in the link list, so a file is not
        // linked twice.
        val regularAttachment = attachments.filter {
            it.contentUri.isNullOrEmpty().not() &&
                    !uploaderManager.canUpload(it.contentUri) &&
                    linkAttachments.value.none { link -> link.contentUri == it.contentUri }
        }

        // Both limits are checked on the filtered list, so skipped duplicates do not count toward
        // the 10-link limit.
        if (checkLinkFilesLimit(regularAttachment)) {
            showLinkFilesLimitToast()
            return
        }

        if (checkLinkSizeLimit(regularAttachment)) {
            showLinkSizeLimitToast()
            return
        }

        // Two coroutines are launched: this one receives the filtered attachments, and the second
        // receives the upload files built below. Their relative order is left to the scheduler.
        coroutineScope.launch(block = DefaultAttachmentComponentAddCloudStorageLinkClosure1x1(this, regularAttachment))


        // Each file is wrapped in a UriIFile proxy built from its contentUri, with an empty name
        // when the attachment has none.
        val uploadFiles = regularAttachment.map {
            UriIFile(
                fileManager,
                it.name,
                Uri.parse(it.contentUri.orEmpty())
            ).let { proxyFile ->
                DriveUploadFile(it.name ?: "", proxyFile)
            }
        }
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultAttachmentComponentAddCloudStorageLinkClosure3x1(this, storageType, uploadFiles, cloudType)
        )
    }

    /**
     * Must be declared before attachmentDialogSlot, because Kotlin initializes properties in
     * declaration order and childSlot reads this navigation right away.
     */
    internal val attachmentDialogNavigation = SlotNavigation<AttachmentDialogConfig>()
    /**
     * With a null serializer, the active dialog config is not saved and restored with the
     * component state. handleBackButton makes the back button dismiss the open dialog.
     */
    override val attachmentDialogSlot: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = attachmentDialogNavigation,
        serializer = null,
        handleBackButton = true,
        key = "attachmentChildSlot"
    ) { config, childComponentContext ->
        when (config) {
            is AttachmentDialogConfig.CloudStoragePickerConfig -> {
                // attachedFileSize is read once when the picker is created, so attachments added
                // while it is open are not counted in it.
                DefaultCloudStoragePickerComponent(
                    componentContext = childComponentContext,
                    title = "",
                    cloudType = config.type,
                    pickerMode = config.mode,
                    attachedFileSize = totalAttachmentsSize,
                    dismiss = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultAttachmentComponentAttachmentDialogSlotClosure1x1x1(this@DefaultAttachmentComponent)
                        )
                    },
                    onSelect = { selectedCloudStorageFileList, isLink ->
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultAttachmentComponentAttachmentDialogSlotClosure1x2x1(
                                this@DefaultAttachmentComponent,
                                config,
                                isLink,
                                selectedCloudStorageFileList
                            )
                        )
                    },
                    onSaved = {},
                    onNeedRefreshToken = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultAttachmentComponentAttachmentDialogSlotClosure1x4x1(this@DefaultAttachmentComponent, config)
                        )
                    }
                )
            }
            is AttachmentDialogConfig.CloudStorageLoginConfig -> {
                // The login and link-option components are wrapped in AttachmentDialogChild with a
                // lambda that dismisses the slot.
                AttachmentDialogChild(DefaultCloudStorageLoginComponent(
                    componentContext = childComponentContext,
                    cloudStorageType = config.type,
                    onDismiss = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultAttachmentComponentAttachmentDialogSlotClosure1x5x1(this@DefaultAttachmentComponent)
                        )
                    },
                    onLoginSuccess = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultAttachmentComponentAttachmentDialogSlotClosure1x6x1(this@DefaultAttachmentComponent, config)
                        )
                    }
                )) { attachmentDialogNavigation.dismiss() }
            }

            is AttachmentDialogConfig.CloudStorageShareLinkOptionsConfig -> {
                AttachmentDialogChild(DefaultLinkShareOptionsComponent(
                    componentContext = childComponentContext,
                    cloudStorageType = config.type,
                    shareOptions = config.options,
                    isCommonOptions = false,
                    onDismiss = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultAttachmentComponentAttachmentDialogSlotClosure1x7x1(this@DefaultAttachmentComponent)
                        )
                    },
                    onSaveOptions = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultAttachmentComponentAttachmentDialogSlotClosure1x8x1(this@DefaultAttachmentComponent, it)
                        )
                    }
                )) { attachmentDialogNavigation.dismiss() }
            }
        }
    }

    /**
     * Clears pending uploads but leaves the link list unchanged; removeAllLinks also empties the
     * list.
     */
    override fun cancelUpload() {
        coroutineScope.launch {
            uploaderManager.clearUploads()
        }
    }

    /**
     * Uploads the files with the given options. Progress and success callbacks each launch a
     * closure in coroutineScope, and the returned links are merged with update true so they
     * replace matching placeholders.
     */
    suspend fun uploadWithAttachment(
        storageType: StorageType,
        driveUploadFiles: List<DriveUploadFile>,
        shareOptions: AttachmentLinkShareOptions
    )  {
        try {
            val cloudShareLinks = uploaderManager.uploadFiles(
                type = storageType,
                files = driveUploadFiles,
                shareLinkOptions = shareOptions,
                onProgressListener = { file, state ->
                    coroutineScope.launch(
                        block = DefaultAttachmentComponentUploadWithAttachmentUploadedFilesClosure1x1(
                            state,
                            this@DefaultAttachmentComponent,
                            file
                        )
                    )
                },
                onSuccessListener = { link ->
                    coroutineScope.launch(
                        block = DefaultAttachmentComponentUploadWithAttachmentUploadedFilesClosure2x1(
                            this@DefaultAttachmentComponent,
                            link
                        )
                    )
                }
            )

            addLink(cloudShareLinks, true)
        } catch (ce: CancellationException) {
            // This is the JVM type behind coroutine cancellation, so cancellation is logged and
            // swallowed here instead of being rethrown.
            LogTimber.tag("Attachment upload").wtf(ce)

        } catch (e: NFALException) {
            // An invalid refresh token launches a closure and returns without logging; other NFAL
            // errors are only logged.
            if (e.errorCode == NFALErrorCode.ErrorInvalidRefreshToken) {
                coroutineScope.launch(block = DefaultAttachmentComponentUploadWithAttachmentClosure2(this))
                return
            }
            LogTimber.tag("Attachment upload").wtf(e)

        } catch (e: ServiceErrorException) {
            // For NotEnoughSpace a closure is launched, and the error is still logged afterwards.
            if (e.error == ServiceError.NotEnoughSpace) {
                coroutineScope.launch(block = DefaultAttachmentComponentUploadWithAttachmentClosure3(this))
            }
            LogTimber.tag("Attachment upload").wtf(e)

        } catch (e: Exception) {
            LogTimber.tag("Attachment upload").wtf(e)
        }
    }

    /**
     * Returns the first link with the same contentUri, or null.
     */
    fun findLinkAttachment(contentUri: String): CloudShareLink? =
        linkAttachments.value.find { it.contentUri == contentUri }

    /**
     * Does nothing when no link has that contentUri.
     */
    suspend fun updateLinkAttachmentErrorState(contentUri: String, exception: Exception?) {
        val newState = CloudShareLinkState.Error(exception)
        findLinkAttachment(contentUri)?.setUploadState(newState)
    }

    suspend fun updateLinkAttachmentProgressState(contentUri: String, progress: Int) {
        val newState = CloudShareLinkState.Uploading(progress)
        findLinkAttachment(contentUri)?.setUploadState(newState)
    }

    /**
     * Unlike totalAttachmentsSize, this sum includes inline attachments. Example: 20 MiB present
     * plus a 6 MiB file gives 26 MiB > 25 MiB, so it returns true.
     */
    override fun shouldCreateAttachmentLink(addAttachment: List<Attachment>): Boolean {
        val currentSize = attachments.value.sumOf { it.size }
        val totalFileSize = currentSize + addAttachment.sumOf { it.size }
        return totalFileSize > 26214400L
    }

    override fun getShareLinkHtmlTemplate(noImageTemplate: Boolean): String? {
        if (linkAttachments.value.isEmpty()) return null

        // Only links whose upload state is Uploaded go into the template. If none are, the
        // template is still built from an empty list instead of returning null.
        val list = linkAttachments.value.filter { it.uploadState.value == CloudShareLinkState.Uploaded }
        val options = cloudAttachmentHelper.getLinkShareOptions(list)
        return SharingFilesHtmlTemplate.createSharingAttachment(ServiceLocator.resourceManager, list, options, noImageTemplate).htmlTemplate
    }

}
