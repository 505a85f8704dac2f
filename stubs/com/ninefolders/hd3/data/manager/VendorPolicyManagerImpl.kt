// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): what the product allows, from the vendor and the user's preferences.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.VendorPolicyManager
import com.ninefolders.hd3.domain.repository.PreferenceRepository

class VendorPolicyManagerImpl(private val preferenceRepository: PreferenceRepository) : VendorPolicyManager {
    fun isChatAllowed(): Boolean = preferenceRepository.chatEnabled

    fun customServerApiUrl(): String? = preferenceRepository.customRendaVanServerApiUrl
}
