// Stand-in for JxBrowser (com.teamdev.jxbrowser.menu): the members this program calls.

package com.teamdev.jxbrowser.menu

class SpellCheckMenu(
    private val misspelledWord: String,
    private val dictionarySuggestions: List<String>,
    private val addToDictionaryMenuItemText: String
) {
    fun misspelledWord(): String = misspelledWord

    fun dictionarySuggestions(): List<String> = dictionarySuggestions

    fun addToDictionaryMenuItemText(): String = addToDictionaryMenuItemText
}
