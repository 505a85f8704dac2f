// Stand-in for JxBrowser (com.teamdev.jxbrowser.js): the members this program calls.

package com.teamdev.jxbrowser.js

class ConsoleMessage(
    private val level: String,
    private val message: String,
    private val source: String,
    private val lineNumber: Int
) {
    /**
     * Level is a string here; JxBrowser gives a ConsoleMessageLevel.
     */
    fun level(): String = level

    fun message(): String = message

    fun source(): String = source

    fun lineNumber(): Int = lineNumber
}
