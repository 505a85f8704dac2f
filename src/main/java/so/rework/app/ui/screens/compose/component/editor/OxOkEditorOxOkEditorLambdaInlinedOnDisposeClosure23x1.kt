/*
 * Cancels the held JxBrowser event subscription when the Compose effect that owns this result is
 * disposed.
 */
package so.rework.app.ui.screens.compose.component.editor

import androidx.compose.runtime.DisposableEffectResult
import com.teamdev.jxbrowser.event.Subscription

class OxOkEditorOxOkEditorLambdaInlinedOnDisposeClosure23x1(
    private val loadFinished: Subscription
) : DisposableEffectResult {
    override fun dispose() {
        // Runs only on disposal, detaching the listener.
        loadFinished.unsubscribe()
    }
}
