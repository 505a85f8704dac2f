// Stand-in for JxBrowser (com.teamdev.jxbrowser.engine): the members this program calls.

package com.teamdev.jxbrowser.engine

enum class RenderingMode {
    OFF_SCREEN
}
