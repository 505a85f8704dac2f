// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class CheckUpdateEnable {
    Automatically,
    Manually,
}

enum class CheckUpdateOption {
    WhenRunningTheApp,
    Daily,
    Weekly,
    Monthly;

    fun isPolling(): Boolean = this != WhenRunningTheApp
}

data class CheckUpdateRange(val start: Long, val end: Long) {
    operator fun contains(time: Long): Boolean = time in start..end

    fun isSet(): Boolean = start > 0L && end > start

    fun isInRange(time: Long): Boolean = isSet() && time in this
}
