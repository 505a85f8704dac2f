// Stand-in for the maker's core library (com.ninefolders.hd3.domain.status.ConversationFlag): conversation flag bits.
package com.ninefolders.hd3.domain.status

data class ConversationFlag(var flags: Long = 0L) {
    val isFlaggedResponseAccepted: Boolean get() = has(FLAG_RESPONSE_ACCEPTED)
    val isFlaggedResponseTentatively: Boolean get() = has(FLAG_RESPONSE_TENTATIVE)
    val isFlaggedResponseDeclined: Boolean get() = has(FLAG_RESPONSE_DECLINED)

    fun isRss(): Boolean = has(FLAG_RSS)

    fun has(flag: Long): Boolean = (flags and flag) != 0L

    fun set(flag: Long, on: Boolean) {
        flags = if (on) flags or flag else flags and flag.inv()
    }

    companion object {
        const val FLAG_RESPONSE_ACCEPTED = 0x1L
        const val FLAG_RESPONSE_TENTATIVE = 0x2L
        const val FLAG_RESPONSE_DECLINED = 0x4L
        const val FLAG_RSS = 0x8L
    }
}
