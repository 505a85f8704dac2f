// Stand-in for JxBrowser (com.teamdev.jxbrowser.ui.event): the members this program calls.

package com.teamdev.jxbrowser.ui.event

import com.teamdev.jxbrowser.ui.KeyCode
import com.teamdev.jxbrowser.ui.KeyModifiers

class KeyPressed(
    private val keyCode: KeyCode,
    private val keyModifiers: KeyModifiers
) {
    fun keyCode(): KeyCode = keyCode

    fun keyModifiers(): KeyModifiers = keyModifiers
}
