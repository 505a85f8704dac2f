// Stand-in for JxBrowser (com.teamdev.jxbrowser.ui): the members this program calls.

package com.teamdev.jxbrowser.ui

class KeyModifiers(
    val isControlDown: Boolean,
    val isMetaDown: Boolean,
    val isAltDown: Boolean
)
