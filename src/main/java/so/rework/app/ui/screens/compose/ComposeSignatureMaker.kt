/*
 * Chooses a compose window's opening signature from repositories reached through ServiceLocator.
 */
package so.rework.app.ui.screens.compose

import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import so.rework.app.data.ServiceLocator

/** The signature a new message or a reply starts with: the picked one, else the account's one for that use. */
class ComposeSignatureMaker(
    private val composeType: ComposeType,
    private val account: Account,
    private val signatureItem: SignatureItem?,
    private val force: Boolean,
    private val signatureKey: String?,
) {
    data class Signature(val id: Long, val html: String)

    fun create(): Signature? {
        /**
         * Editing a draft gets no signature unless force is set.
         */
        if (composeType == ComposeType.EditDraft && !force) return null
        /**
         * Tried in order: the given item, then the stored item whose id equals signatureKey read
         * as a number, then the account's signature for usage().
         */
        val item = signatureItem
            ?: signatureKey?.toLongOrNull()?.let { key -> ServiceLocator.signatureRepository.getSignatureItems().firstOrNull { it.id == key } }
            ?: ServiceLocator.signatureRepository.getSignatures(account)[usage()]
            ?: return null
        /**
         * A negative id or blank content counts as no signature.
         */
        if (item.id < 0 || item.content.isBlank()) return null
        return Signature(item.id, item.content)
    }

    /**
     * Reply, ReplyAll and Forward take the ReplyOrForward signature, and all other types take New.
     */
    private fun usage(): SignatureUsage = when (composeType) {
        ComposeType.Reply, ComposeType.ReplyAll, ComposeType.Forward -> SignatureUsage.ReplyOrForward
        else -> SignatureUsage.New
    }
}
