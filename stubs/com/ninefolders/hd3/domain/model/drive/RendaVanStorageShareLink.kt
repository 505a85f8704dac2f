// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.drive): the members this program calls.
package com.ninefolders.hd3.domain.model.drive

import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions

class RendaVanStorageShareLink(
    url: String,
    name: String?,
    size: Long,
    contentUri: String?,
    val fileId: String,
    val linkShareOptions: AttachmentLinkShareOptions?,
    uploadState: CloudShareLinkState = CloudShareLinkState.Uploaded,
) : CloudShareLink(url, name, size, StorageType.RendaVanStorage, contentUri, uploadState) {
    override val shouldUpload: Boolean
        get() = false
}
