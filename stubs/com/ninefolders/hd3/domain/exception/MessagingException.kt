// Stand-in for the maker's core library (com.ninefolders.hd3.domain.exception.MessagingException): a mail error with its numeric type.
package com.ninefolders.hd3.domain.exception

open class MessagingException(
    val exceptionType: Int,
    message: String? = null,
    val exceptionData: Any? = null,
    cause: Throwable? = null,
) : Exception(message, cause) {
    constructor(message: String?) : this(UNSPECIFIED_EXCEPTION, message)
    constructor(message: String?, cause: Throwable?) : this(UNSPECIFIED_EXCEPTION, message, null, cause)

    companion object {
        const val NO_ERROR = -1
        const val UNSPECIFIED_EXCEPTION = 0
        const val IOERROR = 1
        const val AUTHENTICATION_FAILED = 5
    }
}
