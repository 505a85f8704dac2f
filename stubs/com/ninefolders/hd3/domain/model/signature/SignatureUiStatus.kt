// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.signature): the members this program calls.
package com.ninefolders.hd3.domain.model.signature

enum class SignatureUiStatus {
    Success,
    SyncFailed,
    SetAsDefaultSignatureFailed,
    LimitedSizeFailed;

    fun isSuccess(): Boolean = this == Success
}
