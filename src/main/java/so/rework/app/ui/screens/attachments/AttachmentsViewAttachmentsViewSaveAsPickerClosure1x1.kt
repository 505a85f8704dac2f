/*
 * Publishes a toast notification on the global broker for the given screen type. Its text is the
 * localized saved string, formatted with the file's name.
 */
package so.rework.app.ui.screens.attachments

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saved

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import io.github.vinceglb.filekit.core.PlatformFile

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

internal class AttachmentsViewAttachmentsViewSaveAsPickerClosure1x1(
    private val file: PlatformFile,
    private val screenType: ScreenType
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // getString is a suspending call, so this must run inside a coroutine. file.name is passed
        // to String.format as its only argument.
        GlobalBroker.publish(EventNotification.ShowToastMessage(
            String.format(getString(Res.string.saved), file.name),
            screenType
        ))
    }
}
