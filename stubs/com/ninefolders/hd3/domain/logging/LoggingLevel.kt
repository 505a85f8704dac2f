// Stand-in for the maker's core library (com.ninefolders.hd3.domain.logging.LoggingLevel).
package com.ninefolders.hd3.domain.logging

enum class LoggingLevel(val value: Int) {
    Info(0),
    Verbose(1);

    companion object {
        fun of(value: Int): LoggingLevel = entries.firstOrNull { it.value == value } ?: Info
    }
}
