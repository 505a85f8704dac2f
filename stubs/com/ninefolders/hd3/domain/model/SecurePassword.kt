// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import com.ninefolders.nfm.NFMCypher
import kotlinx.serialization.Serializable

@Serializable
data class SecurePassword(val encrypted: String?) {
    fun getData(cypher: NFMCypher): String? = encrypted?.let { cypher.decrypt(it) }

    companion object {
        fun create(cypher: NFMCypher, plain: String?): SecurePassword = SecurePassword(plain?.let { cypher.encrypt(it) })
    }
}
