// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.signature.SetAsDefaultSignatureInteractor): makes a signature the default one, or clears that.
package com.ninefolders.hd3.data.interactor.signature

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.signature.SignatureUiStatus

class SetAsDefaultSignatureInteractor(private val factory: DomainFactory) {

    operator fun invoke(id: Long, asDefault: Boolean): SignatureUiStatus {
        val store = factory.signatureStore() ?: return SignatureUiStatus.SetAsDefaultSignatureFailed
        if (store.restoreSignatureWithId(id) == null) return SignatureUiStatus.SetAsDefaultSignatureFailed
        return runCatching {
            if (asDefault) factory.writeDefaultSignatureId(id)
            else if (factory.readDefaultSignatureId() == id) factory.writeDefaultSignatureId(null)
            SignatureUiStatus.Success
        }.getOrDefault(SignatureUiStatus.SetAsDefaultSignatureFailed)
    }

    fun defaultSignatureId(): Long? = factory.readDefaultSignatureId()
}
