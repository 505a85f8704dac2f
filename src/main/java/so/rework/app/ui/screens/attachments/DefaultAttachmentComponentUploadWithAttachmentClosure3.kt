/*
 * Suspend lambda object that shows an error toast on the component's toast bar, with the text of
 * the link_upload_storage_limit_exceeded resource.
 */
package so.rework.app.ui.screens.attachments

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.link_upload_storage_limit_exceeded
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString

internal class DefaultAttachmentComponentUploadWithAttachmentClosure3(
    private val component: DefaultAttachmentComponent
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused. getString suspends to resolve the text, so the toast state is
     * only set after that lookup finishes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The toast is flagged isError with Compose type, and it goes through the component's
        // toastComponent.
        component.toastComponent.updateToastBarState(
            ToastBarState(
                type = ToastBarType.Compose,
                message = getString(Res.string.link_upload_storage_limit_exceeded),
                isError = true
            )
        )
    }
}
