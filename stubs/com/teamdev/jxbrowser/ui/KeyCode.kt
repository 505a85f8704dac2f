// Stand-in for JxBrowser (com.teamdev.jxbrowser.ui): the members this program calls.

package com.teamdev.jxbrowser.ui

enum class KeyCode {
    KEY_CODE_V
}
