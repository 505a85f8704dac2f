// Stand-in for JxBrowser (com.teamdev.jxbrowser.spellcheck): the members this program calls.

package com.teamdev.jxbrowser.spellcheck

class SpellChecker internal constructor() {
    private val customDictionary = CustomDictionary()

    fun customDictionary(): CustomDictionary = customDictionary
}
