// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AppDeviceIdManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface AppDeviceIdManager {
    val appDeviceId: String
    val legacyDeviceId: String?
    val useLegacyAppDeviceId: Boolean
    fun useLegacyDeviceId()
    fun migrationDeviceIdCompleted()
}
