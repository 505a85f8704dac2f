// Stand-in for JxBrowser (com.teamdev.jxbrowser.view.swing): the members this program calls.

package com.teamdev.jxbrowser.view.swing

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.view.swing.internal.BrowserComponent
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.swing.Swing

/**
 * A Swing view showing what the browser's main frame holds as plain text, kept up to date
 * while the view is on screen.
 */
class BrowserView private constructor(private val browser: Browser) : JPanel(BorderLayout()) {
    private val textArea = JTextArea().apply {
        isEditable = false
        lineWrap = true
        wrapStyleWord = true
    }

    private val browserComponent: BrowserComponent = object : BrowserComponent {
        override fun asComponent(): Component = textArea
    }

    private var updates: Job? = null

    init {
        add(JScrollPane(browserComponent.asComponent()), BorderLayout.CENTER)
        textArea.text = browser.frameContent.value.text
    }

    override fun addNotify() {
        super.addNotify()
        updates?.cancel()
        updates = CoroutineScope(Dispatchers.Swing).launch {
            browser.frameContent.collect { textArea.text = it.text }
        }
    }

    override fun removeNotify() {
        updates?.cancel()
        updates = null
        super.removeNotify()
    }

    companion object {
        fun newInstance(browser: Browser): BrowserView = BrowserView(browser)
    }
}
