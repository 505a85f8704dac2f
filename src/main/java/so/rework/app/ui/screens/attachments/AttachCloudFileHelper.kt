/*
 * Turns files picked in a cloud storage picker into attachments, either as share links or as
 * downloaded copies, and reports every outcome through AttachCloudFileListener. A picked selection
 * enters addLinkOrShowAttachCopyMenu, which uses the 25 MB size check either to hand the files to
 * the listener's attach menu or to go straight to insertCloudFileLinks. Links then pass through
 * onCreateLinks and createLinks, while copies go through attachAsCopy and downloadFile. Both paths
 * call onShowLoading(true) before work starts and turn it off in every result callback. Login
 * state, tokens and link share options come from the preference repository, and the picker API is
 * chosen per cloud type.
 */
package so.rework.app.ui.screens.attachments

import android.net.Uri

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.attach_as_copy
import app.rendavan.desktop.desktop.generated.resources.error_direct_cloud_attach_copy
import app.rendavan.desktop.desktop.generated.resources.ic_settings_attachment
import app.rendavan.desktop.desktop.generated.resources.ic_settings_directcloud
import app.rendavan.desktop.desktop.generated.resources.share_as_link

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.exception.NFALErrorCode
import com.ninefolders.hd3.domain.exception.NFALException
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.cloudstorage.CloudStorageType
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.CloudStoragePickerAPI
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.drive.CloudShareLinkState
import com.ninefolders.hd3.domain.model.drive.CloudStorageShareLink
import com.ninefolders.hd3.domain.model.drive.JiranCloudStorageShareLink
import com.ninefolders.hd3.domain.model.drive.RendaVanStorageShareLink
import com.ninefolders.hd3.domain.model.drive.StorageType
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.repository.PreferenceRepository

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.compose.CloudFileAttachMenu

/**
 * The helper keeps only backData between calls; every result, error and loading change leaves
 * through the listener passed in here.
 */
class AttachCloudFileHelper(
    private val cloudFileListener: AttachCloudFileListener,
) {

    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    /**
     * Set by the caller before updateAddAttachmentMenu, which reads it once and then clears it;
     * while null, the menu is shown with no image flag and an empty attachment list.
     */
    var backData: AttachmentBackData? = null

    /**
     * Forwards the saved image flag and attachments to the listener, defaulting to false and an
     * empty list, then resets backData so a later call without new data does not show stale
     * entries.
     */
    fun updateAddAttachmentMenu() {
        val hasImage = backData?.hasImage ?: false
        val list = backData?.attachments ?: emptyList()
        cloudFileListener.showAddAttachmentMenu(hasImage, list)

        // clean up
        backData = null
    }
    /**
     * Returns the share options of the first link that is a JiranCloudStorageShareLink or a
     * RendaVanStorageShareLink, skipping other link types; an empty list, or a list with neither
     * type, yields null.
     */
    fun getLinkShareOptions(listList: List<CloudShareLink>): AttachmentLinkShareOptions? {
        for (item in listList) {
            if (item is JiranCloudStorageShareLink) {
                return item.linkShareOptions
            } else if (item is RendaVanStorageShareLink) {
                return item.linkShareOptions
            }
        }

        return null
    }

    /**
     * Sums the sizes of all picked files, counting a null entry, a null cloud file or a null size
     * as zero, and allows the link-or-copy choice only while the total stays at or under 25 MB.
     */
    fun canAskLinkOrAttachCopy(pickerFileList: List<BasePickerFile?>): Boolean {
        var totalSize = 0L
        pickerFileList.forEach {
            val fileSize = it?.cloudFile?.fileSize
            totalSize += (fileSize?.toLong() ?: 0L)
        }

        // 25MB
        if (totalSize > 25L * 1024L * 1024L) {
            return false
        }

        return true
    }

    /**
     * Sends the attachment to the listener for upload only when the chosen storage has stored
     * login data; otherwise the listener is asked to show login for that cloud type.
     */
    fun onUploadAttachment(cloudType: CloudType, attachment: Attachment) {
        if (checkCloudStorageLoggedIn(cloudType)) {
            cloudFileListener.onUploadAttachmentToCloudStorage(cloudType, attachment)
        } else {
            cloudFileListener.onNeedLogin(cloudType)
        }
    }

    /**
     * Within the size limit the listener gets the link-or-copy menu; larger selections skip the
     * menu and are always inserted as links, so no copy option is offered for them.
     */
    suspend fun addLinkOrShowAttachCopyMenu(cloudType: CloudType, pickerFileList: List<BasePickerFile>) {
        if (canAskLinkOrAttachCopy(pickerFileList)) {
            showCloudStorageFileLinkOrAttachCopyMenu(cloudType, pickerFileList)
        } else {
            insertCloudFileLinks(cloudType, pickerFileList)
        }
    }

    suspend fun showCloudStorageFileLinkOrAttachCopyMenu(cloudType: CloudType, pickerFileList: List<BasePickerFile>) {
        var shareIndex = -1
        var attachCopyIndex = 0

        val itemList = mutableListOf<CloudFileAttachMenu>()

        // The share-as-link entry is added only for DIRECT_CLOUD with both a stored token and a
        // stored login; it then takes index 0 and pushes the copy entry to index 1, otherwise
        // shareIndex stays -1 and the copy entry sits at 0.
        if (cloudType == CloudType.DIRECT_CLOUD) {
            val token = preferenceRepository.directToken
            if (token != null) {
                val loginId = preferenceRepository.directCloudLogin
                if (loginId != null) {
                    shareIndex = attachCopyIndex
                    attachCopyIndex++
                    val title = getString(Res.string.share_as_link)
                    val icon = Res.drawable.ic_settings_directcloud
                    itemList.add(CloudFileAttachMenu(title, icon, loginId.id))
                }
            }
        }

        // The attach-as-copy entry is added for every cloud type and carries no login id.
        val title = getString(Res.string.attach_as_copy)
        val icon = Res.drawable.ic_settings_attachment
        itemList.add(CloudFileAttachMenu(title, icon, null))

        cloudFileListener.showCloudStorageFileAttachMenu(pickerFileList)
    }

    /**
     * Builds one JiranCloudStorageShareLink per picked file that has a cloud file, with an empty
     * URL and no link id, so that createLinks asks the picker API for a new link for each; files
     * without a cloud file are dropped.
     */
    suspend fun insertCloudFileLinks(cloudType: CloudType, pickerFileList: List<BasePickerFile>) {
        val fileList = mutableListOf<CloudShareLink>()
        pickerFileList.forEach { pickerFile ->
            pickerFile.cloudFile?.let {
                val cloudFile = it
                val name = cloudFile.fileName
                val size = cloudFile.fileSize?.toLong() ?: 0L
                // Any cloud type other than DIRECT_CLOUD is recorded as GIGAPOD.
                val storageType = if (cloudType == CloudType.DIRECT_CLOUD) StorageType.DirectCloud else StorageType.GIGAPOD
                val fileSeq = cloudFile.fileId
                val folderNode = cloudFile.folderNode
                val shareOptions = getCommonLinkShareOptions(cloudType)
                val link = JiranCloudStorageShareLink("", name, size, storageType, null,
                    fileSeq, folderNode, null, shareOptions, CloudShareLinkState.Uploaded)
                fileList.add(link)
            }
        }

        onCreateLinks(cloudType, fileList, getCommonLinkShareOptions(cloudType))
    }

    /**
     * Reads the stored share options for the type, using the GIGAPOD options for any type other
     * than DIRECT_CLOUD; the not-null assertion throws NullPointerException if the preference
     * holds null, so options must be stored before links are built.
     */
    fun getCommonLinkShareOptions(cloudType: CloudType): AttachmentLinkShareOptions = when (cloudType) {
        CloudType.GIGAPOD -> {
            preferenceRepository.gigapodLinkShareOptions!!
        }

        CloudType.DIRECT_CLOUD -> {
            preferenceRepository.directLinkShareOptions!!
        }

        else -> {
            preferenceRepository.gigapodLinkShareOptions!!
        }
    }

    /**
     * Wires the generic attachAsCopy to the listener: each outcome first hides the loading
     * indicator, a session timeout also opens login for the same cloud type, and a total failure
     * shows the generic copy error message.
     */
    suspend fun attachAsCopy(cloudType: CloudType, pickerFileList: List<BasePickerFile>) {
        attachAsCopy(cloudType, pickerFileList, onSuccess = {
            cloudFileListener.onShowLoading(false)
            cloudFileListener.onAttachAsCopy(it)
        }, onLoading = {
            cloudFileListener.onShowLoading(true)
        }, onSessionIsTimeout = {
            cloudFileListener.onShowLoading(false)
            cloudFileListener.toastMessage(it.msg)
            onShowLoginCloudStorage(cloudType)
        }, onByPassError = {
            cloudFileListener.onShowLoading(false)
            cloudFileListener.toastMessage(it.msg)
        }, onError = {
            cloudFileListener.onShowLoading(false)
            cloudFileListener.toastMessage(Res.string.error_direct_cloud_attach_copy)
        })
    }

    /**
     * Downloads each picked file in order through the picker API for the cloud type, collecting
     * the returned URIs.
     */
    suspend fun attachAsCopy(cloudType: CloudType, pickerFileList: List<BasePickerFile>,
                             onSuccess: ((fileUriList: List<Uri>) -> Unit),
                             onLoading: (() -> Unit),
                             onSessionIsTimeout: ((exception: NFALException) -> Unit),
                             onByPassError: ((exception: NFALException) -> Unit),
                             onError: ((exception: Exception?) -> Unit)) {
        onLoading.invoke()
        val fileUriList = mutableListOf<Uri>()

        val cloudPickerApi = getCloudStoragePickerAPI(cloudType)
        pickerFileList.forEach {
            try {
                downloadFile(cloudPickerApi, it, fileUriList)
            } catch (e: NFALException) {
                LogTimber.tag(TAG).e("error download name: ${it.name}, ${e.msg}")
                if (e.errorCode == NFALErrorCode.ErrorInvalidRefreshToken) {
                    onSessionIsTimeout(e)
                    return
                } else if (e.errorCode == NFALErrorCode.ErrorAccessDenied) {
                    onByPassError(e)
                    return
                }
            } catch (e: Exception) {
                LogTimber.tag(TAG).e("exception download name: ${it.name}, ${e.message}")
            }
        }

        // Success needs at least one downloaded file; when every download failed or returned null,
        // onError receives null rather than an exception.
        if (fileUriList.isNotEmpty()) {
            onSuccess(fileUriList)
        } else {
            onError(null)
        }
    }

    /**
     * A null path from the picker API skips the file without raising an error.
     */
    private suspend fun downloadFile(cloudPickerApi: CloudStoragePickerAPI, pickerFile: BasePickerFile, fileUriList: MutableList<Uri>) {
        val filePath = cloudPickerApi.downloadFile(pickerFile)
        if (filePath != null) {
            fileUriList.add(filePath)
        }
    }

    /**
     * Adapts createLinks to the listener; update is false for new inserts and true when called
     * from updateLinkItemOptions, and is handed to onInsertLinks unchanged.
     */
    private suspend fun onCreateLinks(cloudType: CloudType,
                                      fileList: List<CloudShareLink>,
                                      shareOptions: AttachmentLinkShareOptions,
                                      update: Boolean = false) {
        createLinks(cloudType, fileList, shareOptions, onSuccess = {
            cloudFileListener.onShowLoading(false)
            cloudFileListener.onInsertLinks(it, update)
        }, onLoading = {
            cloudFileListener.onShowLoading(true)
        }, onSessionIsTimeout = {
            cloudFileListener.onShowLoading(false)
            cloudFileListener.toastMessage(it.msg)
            // relogin
            onShowLoginCloudStorage(cloudType)
        }, onError = {
            createLinksFail(it)
        })
    }

    fun onShowLoginCloudStorage(cloudType: CloudType) {
        cloudFileListener.onNeedLogin(cloudType)
    }

    /**
     * Hides loading and reports the NFALException message if there is one; any other exception, or
     * null, gives a null message.
     */
    private fun createLinksFail(exception: Exception?) {
        cloudFileListener.onShowLoading(false)

        var msg: String? = null
        if (exception is NFALException) {
            msg = exception.msg
        }
        cloudFileListener.onFailCreateLinks(msg)
    }

    /**
     * Creates a link through the picker API for every JiranCloudStorageShareLink and passes
     * CloudStorageShareLink entries through as they are.
     */
    private suspend fun createLinks(cloudType: CloudType, cloudFileList: List<CloudShareLink>,
                            shareOptions: AttachmentLinkShareOptions,
                            onSuccess: ((fileList: List<CloudShareLink>) -> Unit),
                            onLoading: (() -> Unit),
                            onSessionIsTimeout: ((exception: NFALException) -> Unit),
                            onError: ((exception: Exception?) -> Unit)) {


        onLoading.invoke()

        val linkFileList = mutableListOf<CloudShareLink>()

        val jiranCloudLinkRequest = cloudFileList.filterIsInstance(JiranCloudStorageShareLink::class.java)
        val googleStorageLinkRequest = cloudFileList.filterIsInstance(CloudStorageShareLink::class.java)

        val cloudPickerApi = getCloudStoragePickerAPI(cloudType)
        jiranCloudLinkRequest.forEach {
            try {
                // A null name is sent as an empty string; the existing link id is passed along,
                // which is null for entries built by insertCloudFileLinks.
                val linkId = cloudPickerApi.createFileLink(it.name ?: "", it.fileSeq, it.nodeId, it.linkId, shareOptions)
                if (linkId != null) {
                    // The rebuilt link keeps the request's name, size, content URI, file sequence
                    // and node, and takes its URL and link id from the API result; a null result
                    // drops the file without an error.
                    val link = JiranCloudStorageShareLink(linkId.url, it.name, it.size, when (cloudType) {
                        CloudType.DIRECT_CLOUD -> StorageType.DirectCloud
                        CloudType.GIGAPOD -> StorageType.GIGAPOD
                        else -> StorageType.GIGAPOD
                    }, it.contentUri, it.fileSeq, it.nodeId, linkId.linkId, shareOptions, CloudShareLinkState.Uploaded)
                    linkFileList.add(link)
                }
            } catch (e: NFALException) {
                LogTimber.w("error create link name: ${it.name}, ${e.msg}")
                // Any NFALException ends link creation at once, so links already made in this call
                // are not delivered; only other exceptions are logged and skipped.
                if (e.errorCode == NFALErrorCode.ErrorInvalidRefreshToken) {
                    onSessionIsTimeout(e)
                } else {
                    onError(e)
                }
                return
            } catch (e: Exception) {
                LogTimber.w("exception create link  name: ${it.name}, ${e.message}")
            }
        }

        // Passed-through entries are appended after the newly created links, so created links come
        // first in the result.
        if (googleStorageLinkRequest.size > 0) {
            linkFileList.addAll(googleStorageLinkRequest)
        }

        // onError gets null when neither created nor passed-through links remain.
        if (linkFileList.isNotEmpty()) {
            onSuccess(linkFileList)
        } else {
            onError(null)
        }
    }


    /**
     * Any type other than DIRECT_CLOUD gets the GIGAPOD picker.
     */
    private fun getCloudStoragePickerAPI(cloudType: CloudType): CloudStoragePickerAPI {
        val cloudStorageType = if (cloudType == CloudType.DIRECT_CLOUD) CloudStorageType.DIRECT_CLOUD else CloudStorageType.GIGAPOD
        return ServiceLocator.getCloudStoragePicker(cloudStorageType)
    }

    /**
     * Re-runs link creation for the given links with the new options, passing update as true.
     */
    suspend fun updateLinkItemOptions(cloudType: CloudType, value: List<CloudShareLink>, options: AttachmentLinkShareOptions) {
        onCreateLinks(cloudType, value, options, true)
    }

    companion object {
        /**
         * Log tag used by attachAsCopy; createLinks logs without it.
         */
        const val TAG = "AttachCloudFileHelper"
        /**
         * DIRECT_CLOUD counts as logged in when a stored token has an access token, GIGAPOD when a
         * stored login has a non-empty id and password; any other cloud type is always reported as
         * not logged in.
         */
        @JvmStatic
        fun checkCloudStorageLoggedIn(cloudType: CloudType): Boolean {
            val preferenceRepository = ServiceLocator.preferenceRepository
            if (cloudType == CloudType.DIRECT_CLOUD) {
                val token = preferenceRepository.directToken
                if (token != null && token.access_token != null) {
                    return true
                }
            } else if (cloudType == CloudType.GIGAPOD) {
                val loginId = preferenceRepository.gigapodLogin
                if (loginId != null && !loginId.id.isNullOrEmpty() && !loginId.password.isNullOrEmpty()) {
                    return true
                }
            }
            return false
        }
    }
}
