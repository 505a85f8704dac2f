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

    /** The server's answer code, where the server gave one. */
    class ResponseCode(val code: Int)

    val responseCode: ResponseCode? get() = statusCode?.let { ResponseCode(it) }

    val isBizBlock: Boolean
        get() = errorCode == NFALErrorCode.ErrorBizBlock || statusCode == 494 || statusCode in 710..713

    val isExpired: Boolean get() = errorCode == NFALErrorCode.ErrorWorkspaceClosed

    fun toMessagingException(): MessagingException =
        MessagingException(
            if (isAccessDenied) MessagingException.AUTHENTICATION_FAILED else MessagingException.UNSPECIFIED_EXCEPTION,
            msg ?: errorDescription ?: errorCode.name,
            null,
            this,
        )
}
