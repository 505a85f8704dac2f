// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.drive): the members this program calls.
package com.ninefolders.hd3.domain.model.drive

import com.ninefolders.hd3.domain.platform.cypher.file.UriIFile

class CloudStorageShareLink(
    url: String,
    name: String?,
    size: Long,
    storageType: StorageType,
    contentUri: String?,
    val file: UriIFile,
    uploadState: CloudShareLinkState = CloudShareLinkState.Idle,
) : CloudShareLink(url, name, size, storageType, contentUri, uploadState)
