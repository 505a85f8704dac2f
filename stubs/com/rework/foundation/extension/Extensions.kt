// Stand-in for the maker's core library (com.rework.foundation.extension): shared helpers.
package com.rework.foundation.extension

import com.rework.foundation.exception.DavError
import com.rework.foundation.exception.DavErrorException
import com.rework.foundation.exception.ServiceError
import com.rework.foundation.exception.ServiceErrorException
import kotlinx.serialization.json.Json

val jsonWithOption: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = false
    isLenient = true
    coerceInputValues = true
}

val Throwable.isAccessDenied: Boolean
    get() {
        var t: Throwable? = this
        while (t != null) {
            when (t) {
                is ServiceErrorException -> if (t.error == ServiceError.AccessDenied) return true
                is DavErrorException -> if (t.error == DavError.Unauthorized || t.error == DavError.Forbidden) return true
                is com.ninefolders.hd3.domain.exception.NFALException -> if (t.isAccessDenied) return true
            }
            t = t.cause
        }
        return false
    }

private val orgSharedPrefixes = listOf("shared.", "shared-", "org.", "team.")

val String?.isOrgSharedAccountEmail: Boolean
    get() {
        val local = this?.substringBefore('@')?.lowercase() ?: return false
        return this.contains('@') && orgSharedPrefixes.any { local.startsWith(it) }
    }
