// Stand-in for the maker's core library (com.ninefolders.hd3.domain.logging): the app log with lazily built messages.
package com.ninefolders.hd3.domain.logging

import com.ninefolders.hd3.LogTimber

class AppLogging(private val tag: String = "App") {
    fun d(message: () -> String?) = LogTimber.tag(tag).d(message())
    fun i(message: () -> String?) = LogTimber.tag(tag).i(message())
    fun w(message: () -> String?) = LogTimber.tag(tag).w(message())
    fun e(message: () -> String?) = LogTimber.tag(tag).e(message())

    companion object {
        val Default = AppLogging()
    }
}
