// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

data class LDAPServerConfigEntity(
    val id: Long = -1L,
    val description: String? = null,
    val host: String,
    val port: Int = 389,
    val useSsl: Boolean = false,
    val baseDn: String? = null,
    val bindDn: String? = null,
    val password: String? = null,
)
