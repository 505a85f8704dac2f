// Stand-in for the maker's core library (com.rework.foundation.exception): service and WebDAV errors.
package com.rework.foundation.exception

enum class ServiceError { Unknown, AlreadyExist, NotFound, NotEnoughSpace, AccessDenied, Network }

class ServiceErrorException(val error: ServiceError, message: String? = null, cause: Throwable? = null) :
    Exception(message ?: error.name, cause)

enum class DavError { Unknown, NotFound, Unauthorized, Forbidden, Conflict, Network }

class DavErrorException(val error: DavError, message: String? = null, cause: Throwable? = null) :
    Exception(message ?: error.name, cause)
