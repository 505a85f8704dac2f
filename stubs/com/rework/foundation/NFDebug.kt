// Stand-in for the maker's core library (com.rework.foundation.NFDebug): guards for code paths that must not be reached.
package com.rework.foundation

object NFDebug {
    fun shouldNotBeHere(message: String? = null): Nothing =
        throw IllegalStateException(message ?: "Should not be here")
}
