/*
 * Loads avatar bytes for an email address through a chain of sources: the photo manager, then
 * organization member, customer contact and personal contact photos, then optionally a company
 * logo. The first non-null result wins. An address already recorded in missPhotoCache returns null
 * at once. When every source fails and useCache is set, the address is recorded there so later
 * calls skip the whole chain.
 */
package so.rework.app.data.avatar

import kotlinx.coroutines.CoroutineScope

internal class ProfilePhotoManagerImplLoadProfilePhotoClosure2(
    private val emailAddress: String?,
    private val manager: ProfilePhotoManagerImpl,
    private val displayName: String?,
    private val useCache: Boolean,
) : suspend (CoroutineScope) -> ByteArray? {

    override suspend fun invoke(scope: CoroutineScope): ByteArray? {
        if (emailAddress.isNullOrEmpty()) {
            return null
        }

        // Addresses that previously yielded no photo are skipped
        if (manager.missPhotoCache.get(emailAddress) == emailAddress) {
            return null
        }

        manager.photoManager.getPhoto(emailAddress)?.let {
            return it
        }

        manager.loadOrganizationMemberPhotoByEmailAddress(emailAddress)?.let {
            return it
        }

        manager.loadCustomerContactPhotoByEmailAddress(emailAddress)?.let {
            return it
        }

        manager.loadPersonalContactPhotoByEmailAddress(emailAddress)?.let {
            return it
        }

        // A logo is only tried when the cached preference is on. After a successful download the
        // bytes are read back from AvatarPhotoCache. If that read is null, control falls through
        // to the miss handling.
        if (manager.companyLogo.showCompanyLogoCachedPref) {
            val downloaded = manager.tryDownloadCompanyLogo(emailAddress, displayName)
            if (downloaded) {
                AvatarPhotoCache.getCompanyLogoBitmap(manager.avatar, emailAddress)?.let {
                    return it
                }
            }
        }

        // With useCache false a miss is not recorded, so the next call repeats every lookup.
        if (useCache) {
            manager.missPhotoCache.put(emailAddress, emailAddress)
        }

        return null
    }
}
