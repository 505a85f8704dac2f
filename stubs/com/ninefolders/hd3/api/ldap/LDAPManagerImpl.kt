// Stand-in for the maker's core library (com.ninefolders.hd3.api.ldap.LDAPManagerImpl): LDAP directory search; with no directory server here a search fails, and filters are built from the query.
package com.ninefolders.hd3.api.ldap

import com.ninefolders.hd3.domain.manager.LDAPManager

class LDAPManagerImpl : LDAPManager {

    fun buildFilter(query: String): String {
        val q = escape(query.trim())
        return "(|(cn=*$q*)(mail=*$q*)(sn=*$q*)(givenName=*$q*))"
    }

    fun escape(value: String): String = buildString {
        value.forEach { c ->
            when (c) {
                '\\' -> append("\\5c")
                '*' -> append("\\2a")
                '(' -> append("\\28")
                ')' -> append("\\29")
                '\u0000' -> append("\\00")
                else -> append(c)
            }
        }
    }

    fun search(host: String, port: Int, query: String): Nothing =
        throw java.io.IOException("No LDAP server is reachable at $host:$port for ${buildFilter(query)}")
}
