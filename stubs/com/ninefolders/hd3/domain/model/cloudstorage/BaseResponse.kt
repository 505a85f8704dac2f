// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage

sealed class BaseResponse<out T> {
    data class Success<out T>(val data: T & Any) : BaseResponse<T>()

    data class Error<out T>(val data: T, val msg: String? = null) : BaseResponse<T>() {
        val message: String? get() = msg
    }
}
