// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ProfilePhotoManager): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto

interface ProfilePhotoManager {
    suspend fun loadProfilePhoto(emailAddress: String?, displayName: String?, useCache: Boolean): ByteArray?
    suspend fun loadAvatar(emailAddress: String, displayName: String?, useCache: Boolean): ByteArray?
    suspend fun findMember(emailAddress: String): EmailAddressWithPhoto?
    suspend fun loadProfileByService(photoKey: String?, url: String): ByteArray?
    suspend fun checkProfilePhotoIsCompanyLogo(emailAddress: String?, displayName: String?): Boolean
}
