// Stand-in for JxBrowser (com.teamdev.jxbrowser.spellcheck): the members this program calls.

package com.teamdev.jxbrowser.spellcheck

import java.util.concurrent.ConcurrentHashMap

/** The words added to the spell checker's own dictionary. */
class CustomDictionary internal constructor() {
    private val words = ConcurrentHashMap.newKeySet<String>()

    fun add(word: String): Boolean = words.add(word)
}
