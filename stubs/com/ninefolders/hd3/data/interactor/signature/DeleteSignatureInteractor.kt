// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.signature.DeleteSignatureInteractor): deletes a saved signature (and its place as the default).
package com.ninefolders.hd3.data.interactor.signature

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.signature.SignatureUiStatus

class DeleteSignatureInteractor(private val factory: DomainFactory) {

    operator fun invoke(id: Long): SignatureUiStatus {
        val store = factory.signatureStore() ?: return SignatureUiStatus.SyncFailed
        if (!store.deleteSignature(id)) return SignatureUiStatus.SyncFailed
        if (factory.readDefaultSignatureId() == id) factory.writeDefaultSignatureId(null)
        return SignatureUiStatus.Success
    }
}
