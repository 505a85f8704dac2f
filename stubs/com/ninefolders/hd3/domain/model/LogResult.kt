// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

sealed class LogResult {
    data class File(val path: String) : LogResult()
    data class Email(val path: String) : LogResult()
    data object Failed : LogResult()
}
