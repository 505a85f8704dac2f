/*
 * Handles the picker's duplicate action. It loads the stored body through the component's
 * signatureRepository and picks a display name. It then hands both to appRouter.showSignature by
 * name. Unlike the edit closure, it passes no signature id.
 */
package so.rework.app.ui.screens.mail.signature

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.default_signature_title

import com.ninefolders.hd3.domain.model.virtual.SignatureItem

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

// Opens the signature editor with a copy of the given signature's body and name.
internal class DefaultSignaturePickerComponentOnDuplicateSignatureClosure(
    private val signatureItem: SignatureItem,
    private val component: DefaultSignaturePickerComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // An id of -1 skips the repository lookup and yields an empty body. A lookup that returns
        // null, or a null signatureData, also gives an empty string through orEmpty.
        val signatureData = if (signatureItem.id != -1L) {
            component.signatureRepository.restoreSignatureWithId(signatureItem.id)?.signatureData.orEmpty()
        } else {
            ""
        }
        val signatureBody = signatureData

        // Local signatures always get the localized default title, whatever their displayName;
        // getString suspends while the resource is read.
        val name = if (signatureItem.isLocal) {
            getString(Res.string.default_signature_title)
        } else {
            signatureItem.displayName
        }

        component.appRouter.showSignature(
            signatureName = name,
            signatureBody = signatureBody
        )
    }
}
