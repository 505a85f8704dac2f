// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.directcloud): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.directcloud

enum class FilePickerResponseStatus {
    Load,
    Success,
    ErrorNetwork,
    ErrorSessionIsTimeout,
    ErrorCloudStorage,
    FailUpload,
    PickerIsCurrentlyUnavailable,
    FailCreateViewer,
}
