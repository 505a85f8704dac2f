/*
 * Shows a failure toast by resolving the localized failed-to-accept string resource and publishing
 * a ShowToastMessage event on the global broker, addressed to the mail pane screen type.
 */
package so.rework.app.ui.screens.mail.detail.threads

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.failed_to_accept
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import kotlinx.coroutines.CoroutineScope

internal class DefaultThreadDetailComponentOnAcceptFailedClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Res.string.failed_to_accept.also {
            // getString is a suspending call, which is why this work runs inside the suspend
            // invoke.
            val message = org.jetbrains.compose.resources.getString(it)
            val type = ScreenType(AppPane.MailPane)
            cafe.adriel.broker.GlobalBroker.publish(
                com.ninefolders.hd3.domain.model.eventbus.EventNotification.ShowToastMessage(
                    message,
                    type
                )
            )
        }
    }
}
