// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** A signature the user can pick; [isLocal] marks the built-in default one kept on this device. */
data class SignatureItem(
    val id: Long,
    val displayName: String,
    val content: String = "",
    val isLocal: Boolean = false,
    val isDefault: Boolean = false,
    val isGmail: Boolean = false,
    val isReadOnly: Boolean = false,
) {
    companion object {
        val noSignature: SignatureItem = SignatureItem(id = -1L, displayName = "", isReadOnly = true)
    }
}
