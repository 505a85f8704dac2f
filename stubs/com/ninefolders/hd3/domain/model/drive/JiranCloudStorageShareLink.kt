// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.drive): the members this program calls.
package com.ninefolders.hd3.domain.model.drive

import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions

class JiranCloudStorageShareLink(
    url: String,
    name: String?,
    size: Long,
    storageType: StorageType,
    contentUri: String?,
    val fileSeq: String,
    val nodeId: String?,
    val linkId: String?,
    val linkShareOptions: AttachmentLinkShareOptions?,
    uploadState: CloudShareLinkState = CloudShareLinkState.Uploaded,
) : CloudShareLink(url, name, size, storageType, contentUri, uploadState) {
    override val shouldUpload: Boolean
        get() = false
}
