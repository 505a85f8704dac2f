// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): no licence is held: no workspace, and no silent account registration.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.LicenseManager

class NoLicenseManager : LicenseManager {
    override val currentWorkspaceId: Int? get() = null
    override fun canRegisterAccountSilentMode(): Boolean = false
}
