// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.drive): the members this program calls.
package com.ninefolders.hd3.domain.model.drive

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class CloudShareLink(
    val url: String,
    val name: String?,
    val size: Long,
    val storageType: StorageType,
    val contentUri: String?,
    uploadState: CloudShareLinkState,
) {
    private val _uploadState = MutableStateFlow(uploadState)
    val uploadState: StateFlow<CloudShareLinkState> = _uploadState.asStateFlow()

    open val shouldUpload: Boolean
        get() = url.isEmpty() && uploadState.value == CloudShareLinkState.Idle

    fun setUploadState(state: CloudShareLinkState) {
        _uploadState.value = state
    }

    override fun toString(): String =
        "${this::class.simpleName}(name=$name, size=$size, storageType=$storageType, url=$url, state=${uploadState.value})"
}
