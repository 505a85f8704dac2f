// Stand-in for the maker's core library (com.ninefolders.hd3.domain.debug.NPDebug): guards for code paths that must not be reached.
package com.ninefolders.hd3.domain.debug

object NPDebug {
    fun shouldNotBeHere(message: String? = null): Nothing =
        throw IllegalStateException(message ?: "Should not be here")

    fun notImplmented(message: String? = null): Nothing =
        throw NotImplementedError(message ?: "Not implemented")
}
