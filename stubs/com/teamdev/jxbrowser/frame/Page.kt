// Stand-in for JxBrowser (com.teamdev.jxbrowser.frame): what a bundled page of the program does when a frame of the
// stand-in shows it (the maker's web assets are not in this repository).

package com.teamdev.jxbrowser.frame

import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.js.JsObject

/** A page stand-in running in one frame: its window, its start once the inject callback is there, the scripts it takes. */
internal interface Page {
    /** The window object a script named "window" gets. */
    fun window(): JsObject

    fun start(inject: InjectJsCallback)

    fun run(script: String)

    fun close()
}
