// Stand-in for JxBrowser (com.teamdev.jxbrowser.dom): the members this program calls.

package com.teamdev.jxbrowser.dom

import java.util.Optional

class Document internal constructor(private val documentElement: Element?) {
    fun documentElement(): Optional<Element> = Optional.ofNullable(documentElement)
}
