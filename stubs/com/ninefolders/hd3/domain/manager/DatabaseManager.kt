// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.DatabaseManager): the members this program implements.
package com.ninefolders.hd3.domain.manager

interface DatabaseManager {
    fun isEncryption(): Boolean
    suspend fun changeToSecureDatabase(): Boolean
    suspend fun changeToPlainDatabase(): Boolean
}
