// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.signature.UpdateSignatureBodyInteractor): replaces the body of a saved signature.
package com.ninefolders.hd3.data.interactor.signature

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.InlineImage
import com.ninefolders.hd3.domain.model.signature.SignatureUiStatus

class UpdateSignatureBodyInteractor(private val factory: DomainFactory) {

    data class Param(val signatureKey: Long, val body: String, val inlineImages: List<InlineImage> = emptyList())

    operator fun invoke(param: Param): SignatureUiStatus {
        val store = factory.signatureStore() ?: return SignatureUiStatus.SyncFailed
        val record = store.restoreSignatureWithId(param.signatureKey) ?: return SignatureUiStatus.SyncFailed
        val html = signatureBodyWithImages(param.body, param.inlineImages)
        if (html.length > MAX_SIGNATURE_SIZE) return SignatureUiStatus.LimitedSizeFailed
        store.saveSignature(record.displayName, html, record.id, record.accountId)
        return SignatureUiStatus.Success
    }
}
