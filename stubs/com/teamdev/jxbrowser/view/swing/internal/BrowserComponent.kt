// Stand-in for JxBrowser (com.teamdev.jxbrowser.view.swing.internal): the members this program calls.

package com.teamdev.jxbrowser.view.swing.internal

import java.awt.Component

interface BrowserComponent {
    fun asComponent(): Component
}
