// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.LicenseManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface LicenseManager {
    val currentWorkspaceId: Int?
    fun canRegisterAccountSilentMode(): Boolean
}
