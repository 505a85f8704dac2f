// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.drive): the members this program calls.
package com.ninefolders.hd3.domain.model.drive

sealed class CloudShareLinkState {
    data object Idle : CloudShareLinkState()

    data class Uploading(val progress: Int) : CloudShareLinkState()

    data object Uploaded : CloudShareLinkState()

    data class Error(val exception: Exception?) : CloudShareLinkState()
}
