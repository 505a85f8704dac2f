/*
 * Finishes a save to cloud storage: it closes the detail dialog, then shows a toast in the mail
 * pane that reports the saved attachment's size as formatted text.
 */
package so.rework.app.ui.screens.mail.detail.threads

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saved
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.router.slot.dismiss
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig

internal class DefaultThreadDetailComponentDialogClosure1x5x1(
    private val component: DefaultThreadDetailComponent,
    private val config: DetailDialogConfig
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.dismiss()

        // The config is cast to CloudStoragePickerConfig, and a missing attachment reports zero
        // bytes.
        val sizeText = ServiceLocator.stringManager.formatSize(
            (config as DetailDialogConfig.CloudStoragePickerConfig).attachment?.size ?: 0L
        )

        // The localized saved string is used as a format pattern that receives the size text.
        val message = getString(Res.string.saved).format(sizeText)
        GlobalBroker.publish(EventNotification.ShowToastMessage(message, ScreenType(AppPane.MailPane)))
    }
}
