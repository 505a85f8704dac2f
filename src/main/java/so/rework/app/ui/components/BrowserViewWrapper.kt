/*
 * Wraps a JxBrowser Swing view and, when useSwingPanel is true, listens for mouse and key input on
 * the view's inner browser component. Construction obtains that component by reflection and
 * attaches this wrapper as four kinds of listener. Mouse events other than enter and exit are
 * re-dispatched to the view's parent container. Key presses go to the onKeyEvent callback.
 * unregister detaches the listeners, enableMouseEvents toggles the component's enabled state, and
 * view() returns the Swing view to embed.
 */
package so.rework.app.ui.components

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.view.swing.BrowserView
import com.teamdev.jxbrowser.view.swing.internal.BrowserComponent
import java.awt.event.KeyEvent
import java.awt.event.KeyListener
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import javax.swing.JComponent

class BrowserViewWrapper(val browser: Browser, val useSwingPanel: Boolean, val onKeyEvent: (KeyEvent) -> Unit) : MouseListener, MouseWheelListener, MouseMotionListener, KeyListener {

    /**
     * Assigned only in init when useSwingPanel is true and the reflective lookup succeeds;
     * unregister checks isInitialized before touching it.
     */
    private lateinit var component: BrowserComponent
    private val internalView = BrowserView.newInstance(browser)

    init {
        if (useSwingPanel) {
            val browserViewClass: Class<BrowserView> = BrowserView::class.java
            try {
                // the Swing view keeps its inner component in a private field
                val browserComponentField = browserViewClass.getDeclaredField("browserComponent")
                browserComponentField.isAccessible = true
                // If the field lookup, access or cast throws, the catch prints the trace and no
                // listeners are attached.
                component = browserComponentField.get(internalView) as BrowserComponent
                // The same four listener kinds are removed in unregister, so the two lists must
                // stay in step.
                component.asComponent().addKeyListener(this)
                component.asComponent().addMouseListener(this)
                component.asComponent().addMouseMotionListener(this)
                component.asComponent().addMouseWheelListener(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun mouseClicked(e: MouseEvent) = dispatchToCompose(e)

    override fun mousePressed(e: MouseEvent) = dispatchToCompose(e)

    override fun mouseReleased(e: MouseEvent) = dispatchToCompose(e)

    override fun mouseEntered(e: MouseEvent) = dispatchToCompose(e)

    override fun mouseExited(e: MouseEvent) = dispatchToCompose(e)

    override fun mouseDragged(e: MouseEvent) = dispatchToCompose(e)

    override fun mouseMoved(e: MouseEvent) = dispatchToCompose(e)

    override fun mouseWheelMoved(e: MouseWheelEvent) = dispatchToCompose(e)

    /**
     * Only key presses reach the callback; null events are dropped, and releases and typed keys
     * are ignored.
     */
    override fun keyPressed(e: KeyEvent?) { if (e==null) return; onKeyEvent(e) }
    override fun keyReleased(e: KeyEvent?) { }
    override fun keyTyped(e: KeyEvent?) { }

    fun view(): JComponent = internalView

    /**
     * For example, a MOUSE_PRESSED event is sent again through dispatchEvent on the view's parent,
     * so the containing component handles it; both branches yield Unit.
     */
    private fun dispatchToCompose(e: MouseEvent) =
        when (e.id) {
            MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_EXITED -> {
                // enter and exit events are not forwarded
            }
            else -> internalView.parent.dispatchEvent(e)
        }

    /**
     * Does nothing when useSwingPanel is false or the component was never obtained.
     */
    fun unregister() {
        if (useSwingPanel) {
            if (!::component.isInitialized) return
            component.asComponent().removeKeyListener(this)
            component.asComponent().removeMouseListener(this)
            component.asComponent().removeMouseMotionListener(this)
            component.asComponent().removeMouseWheelListener(this)
        }
    }

    /**
     * Returns early when the enabled state already equals enable, so setEnabled runs only on an
     * actual change.
     */
    fun enableMouseEvents(enable:Boolean) {
        if (component.asComponent().isEnabled == enable) return
        component.asComponent().setEnabled(enable)
    }
}
