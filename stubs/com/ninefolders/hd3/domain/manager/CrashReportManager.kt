// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.CrashReportManager): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

interface CrashReportManager {
    fun sendException(exception: Exception)
    fun sendException(e: Exception, msg: String)
}
