// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.signature.RenameSignatureInteractor): renames a saved signature.
package com.ninefolders.hd3.data.interactor.signature

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.signature.SignatureUiStatus

class RenameSignatureInteractor(private val factory: DomainFactory) {

    operator fun invoke(id: Long, title: String): SignatureUiStatus {
        val store = factory.signatureStore() ?: return SignatureUiStatus.SyncFailed
        val record = store.restoreSignatureWithId(id)?.takeIf { it.id > 0 } ?: return SignatureUiStatus.SyncFailed
        if (title.isBlank()) return SignatureUiStatus.SyncFailed
        store.saveSignature(title.trim(), record.signatureData, record.id, record.accountId)
        return SignatureUiStatus.Success
    }
}
