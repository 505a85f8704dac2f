// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.signature.CreateSignatureInteractor): saves a new signature.
package com.ninefolders.hd3.data.interactor.signature

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.InlineImage
import com.ninefolders.hd3.domain.model.signature.SignatureUiStatus

class CreateSignatureInteractor(private val factory: DomainFactory) {

    data class Param(val name: String, val body: String, val inlineImages: List<InlineImage> = emptyList())

    var createdId: Long = -1L
        private set

    operator fun invoke(param: Param): SignatureUiStatus {
        val store = factory.signatureStore() ?: return SignatureUiStatus.SyncFailed
        val html = signatureBodyWithImages(param.body, param.inlineImages)
        if (html.length > MAX_SIGNATURE_SIZE) return SignatureUiStatus.LimitedSizeFailed
        createdId = store.saveSignature(param.name.trim(), html)
        return SignatureUiStatus.Success
    }
}
