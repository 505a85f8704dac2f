// Stand-in for the maker's core library (com.ninefolders.hd3.domain.exception.NFALException): a workspace (NFAL) server error.
package com.ninefolders.hd3.domain.exception

open class NFALException(
    val errorCode: NFALErrorCode,
    val msg: String?,
    val errorDescription: String?,
    val statusCode: Int?,
    cause: Throwable?,
) : Exception(msg ?: errorCode.name, cause) {
    constructor(errorCode: NFALErrorCode, msg: String? = null) : this(errorCode, msg, null, null, null)

    val isAccessDenied: Boolean get() = errorCode == NFALErrorCode.ErrorAccessDenied || statusCode == 403
}
