package so.rework.app.ui.screens.mail.detail.viewmessage

import com.teamdev.jxbrowser.js.JsAccessible

/** The object a mail body page calls back into: its height and when its content is ready. */
class MailJsBridge(private val callback: Callback) {
    interface Callback {
        fun onResizeHeight(height: Int)
        fun onContentReady()
    }

    /**
     * Exposed to page script by this annotation; each call goes straight to the callback,
     * unchanged.
     */
    @JsAccessible
    fun resizeHeight(height: Int) = callback.onResizeHeight(height)

    @JsAccessible
    fun contentReady() = callback.onContentReady()
}
