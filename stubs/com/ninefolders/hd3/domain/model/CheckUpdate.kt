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
    Monthly,
}

data class CheckUpdateRange(val start: Long, val end: Long) {
    operator fun contains(time: Long): Boolean = time in start..end
}
