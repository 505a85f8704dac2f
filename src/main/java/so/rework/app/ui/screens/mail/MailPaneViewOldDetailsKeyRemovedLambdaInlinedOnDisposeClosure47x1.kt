package so.rework.app.ui.screens.mail

import androidx.compose.runtime.DisposableEffectResult

/**
 * Holds no state, so disposing it has no effect.
 */
class MailPaneViewOldDetailsKeyRemovedLambdaInlinedOnDisposeClosure47x1 : DisposableEffectResult {

    // Nothing to release when the effect leaves composition.
    override fun dispose() {
    }
}
