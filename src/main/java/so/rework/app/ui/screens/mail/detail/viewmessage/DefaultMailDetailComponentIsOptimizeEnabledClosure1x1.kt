package so.rework.app.ui.screens.mail.detail.viewmessage

import com.teamdev.jxbrowser.frame.Frame
import kotlinx.coroutines.CoroutineScope

/** Asks the message page whether its "fit to window" optimisation is on and keeps the answer. */
internal class DefaultMailDetailComponentIsOptimizeEnabledClosure1x1(
    private val frame: Frame,
    private val component: DefaultMailDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any answer that is not a Boolean, including null, counts as off, so the original-size
        // button stays hidden.
        val enabled = frame.executeJavaScript<Any>("mvObj.isOptimized()") as? Boolean ?: false
        component._isOptimizeEnabled.emit(enabled)
    }
}
