// Stand-in for JxBrowser (com.teamdev.jxbrowser.search): the members this program calls.

package com.teamdev.jxbrowser.search

import com.teamdev.jxbrowser.frame.Frame
import java.util.function.Consumer

/** Finds text in what the frame shows: the text of its HTML. */
class TextFinder internal constructor(private val frame: Frame) {
    fun find(text: String, options: FindOptions, callback: Consumer<FindResult>) {
        callback.accept(FindResult(countMatches(frame.text, text, !options.matchCase)))
    }

    fun stopFindingAndClearSelection() {
        // The text view highlights nothing, so there is nothing to clear.
    }

    private fun countMatches(content: String, text: String, ignoreCase: Boolean): Int {
        if (text.isEmpty()) return 0
        var count = 0
        var index = content.indexOf(text, 0, ignoreCase)
        while (index >= 0) {
            count++
            index = content.indexOf(text, index + text.length, ignoreCase)
        }
        return count
    }
}
