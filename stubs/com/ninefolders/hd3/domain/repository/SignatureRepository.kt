// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage

data class SignatureRecord(
    val id: Long,
    val displayName: String,
    val signatureData: String?,
    val accountId: Long = -1L,
)

interface SignatureRepository {
    fun getSignatureItems(): List<SignatureItem>
    fun getSignatures(account: Account): Map<SignatureUsage, SignatureItem>
    fun restoreSignatureWithId(signatureId: Long): SignatureRecord?
    fun hasSignatureFiles(bodyHtml: String?, signatureKey: String?): Boolean
}
