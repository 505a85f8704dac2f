/*
 * Shows a non-error toast for a failed link creation. The toast holds the localized failure text,
 * followed on a new line by the given message when one is supplied.
 */
package so.rework.app.ui.screens.attachments

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.fail_create_link

import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

internal class DefaultAttachmentComponentCloudAttachmentHelperOnFailCreateLinksClosure2x1x1(
    private val msg: String?,
    private val component: DefaultAttachmentComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val text = buildString {
            append(getString(Res.string.fail_create_link))

            // A null message leaves only the localized text, with no trailing newline.
            if (msg != null) {
                append("\n")
                append(msg)
            }
        }

        component.toastComponent.updateToastBarState(
            ToastBarState(
                type = ToastBarType.Compose,
                text = text,
            )
        )
    }
}
