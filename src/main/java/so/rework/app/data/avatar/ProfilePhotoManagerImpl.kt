/*
 * Resolves profile photos and company-logo avatars for email addresses, returning encoded bytes or
 * bitmaps. loadAvatar checks a ten-minute miss cache first, then the domain photo manager, and
 * then, if the company-logo preference is on, requests a logo download through AvatarUpdater and
 * reads the result back from AvatarPhotoCache. Separate lookups cover organization members,
 * customer contacts and personal contacts. Photos fetched by URL go through Coil's singleton
 * loader and are re-encoded to PNG with Skia, while keyed member photos are downloaded through the
 * service-located organization chart controller.
 */
package so.rework.app.data.avatar

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.ProfilePhotoManager
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.repository.OrganizationRepository
import com.ninefolders.hd3.domain.utils.EmailAddress
import com.ninefolders.hd3.utils.TimedCache
import com.rework.foundation.model.customercontact.CustomerContactSimpleUser

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toBitmap

class ProfilePhotoManagerImpl(
    private val context: Context,
    internal val organizationRepository: OrganizationRepository,
    internal val domainFactory: DomainFactory,
) : ProfilePhotoManager {

    internal val companyLogo = CompanyLogo.getInstance(context)
    val avatar = Avatar.getInstance(context)

    /**
     * Holds addresses that produced no avatar, with the address as both key and value. An entry
     * suppresses repeat lookups for that address until it expires ten minutes later.
     */
    internal val missPhotoCache: TimedCache<String> = TimedCache.expiringEvery(10, TimeUnit.MINUTES)

    /**
     * Resolved from the domain factory on first use, not at construction.
     */
    internal val photoManager by lazy {
        domainFactory.photoManager
    }

    // Photo loads run with at most 5 in parallel
    private val dispatcher by lazy {
        Dispatchers.IO.limitedParallelism(5)
    }

    private val avatarUpdater = AvatarUpdater(context)

    private val contaactProivder = domainFactory.contactsProvider

    override suspend fun loadProfilePhoto(emailAddress: String?, displayName: String?, useCache: Boolean): ByteArray? {
        // The work runs in the closure object, on the dispatcher capped at five parallel tasks.
        // The closure is given this manager so it can call the lookups below.
        return withContext(dispatcher, ProfilePhotoManagerImplLoadProfilePhotoClosure2(emailAddress, this, displayName, useCache))
    }

    /**
     * Returns null if the lookup result is not a CustomerContactSimpleUser, has no photo, or has
     * an empty URL. Any exception is printed and also yields null.
     */
    suspend fun loadCustomerContactPhotoByEmailAddress(emailAddress: String): ByteArray? {
        try {
            val customerRepository = domainFactory.createCustomerContactManagerBridge()
            val o = customerRepository.findUsersByEmail(emailAddress);
            val customerContact = o as? CustomerContactSimpleUser
            if (customerContact == null) {
                return null
            }

            val customerContactPhoto = customerContact.photo
            if (customerContactPhoto == null || TextUtils.isEmpty(customerContactPhoto.url)) {
                return null
            }

            val photoUrl = customerContactPhoto.url
            return loadPhotoByUrl(photoUrl)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }

    /**
     * Returns null when there is no member, no photo, or the photo is marked default. Unlike the
     * customer lookup, exceptions from the repository or the download propagate to the caller.
     */
    suspend fun loadOrganizationMemberPhotoByEmailAddress (emailAddress: String): ByteArray? {
        val member = organizationRepository.getMember(emailAddress)
        val memberPhoto = member?.photo
        if (memberPhoto != null) {
            if (!memberPhoto.isDefault) {
                val photoUrl = memberPhoto.url
                val photoKey = memberPhoto.photoKey
                if (photoKey != null) {
                    // When a photo key is present, the service download is used instead of the
                    // plain URL.
                    return loadProfileByService(photoKey, photoUrl)
                } else {
                    return loadPhotoByUrl(photoUrl)
                }
            } else {
                return null
            }
        }

        return null
    }

    suspend fun loadPersonalContactPhotoByEmailAddress(emailAddress: String): ByteArray? {
        return contaactProivder.queryPictureByteByEmail(emailAddress)
    }

    /**
     * Tries sources in this order: miss cache, stored photo, then company logo. The first non-null
     * result wins.
     */
    override suspend fun loadAvatar(emailAddress: String, displayName: String?,
                           useCache: Boolean): ByteArray? {
        return withContext(Dispatchers.IO) {
            val missPhoto = missPhotoCache.get(emailAddress)

            // A hit counts only when the stored value equals the address, which is how put below
            // records misses.
            if (missPhoto == emailAddress) {
                return@withContext null
            }

            val photo = photoManager.getPhoto(emailAddress)
            if (photo != null) {
                return@withContext photo
            }

            // A logo is read from AvatarPhotoCache only after the download request reports
            // success. A failed request falls through to the miss handling.
            if (companyLogo.showCompanyLogoCachedPref) {
                val isDownload = tryDownloadCompanyLogo(emailAddress, displayName)
                if (isDownload) {
                    AvatarPhotoCache.getCompanyLogoBitmap(avatar, emailAddress)?.let {
                        return@withContext it
                    }
                }
            }

            // Misses are recorded only when useCache is true, but the cache is checked on every
            // call. For example, a call with useCache false can still return null early from an
            // earlier recorded miss.
            if (useCache) {
                missPhotoCache.put(emailAddress, emailAddress)
            }

            null
        }
    }

    /**
     * Returns null when Coil's result is not a SuccessResult, or when PNG encoding yields no data.
     */
    private suspend fun loadPhotoByUrl(url: String): ByteArray? {
        val imageLoader = SingletonImageLoader.get(PlatformContext.INSTANCE)
        val request = ImageRequest.Builder(PlatformContext.INSTANCE)
            .data(url).build()

        val result = imageLoader.execute(request)
        if (result is SuccessResult) {
            val skiaBitmap = result.image.toBitmap()
            val image = Image.makeFromBitmap(skiaBitmap)
            // use closes the Skia Image once its bytes have been read.
            return image.use { img ->
                img.encodeToData(EncodedImageFormat.PNG, 100)?.bytes
            }
        }

        return null
    }

    override suspend fun findMember(emailAddress: String): EmailAddressWithPhoto? {
        // The lookup itself lives in the closure object, run on Dispatchers.IO with this manager
        // passed in.
        return withContext(Dispatchers.IO, ProfilePhotoManagerImplFindMemberClosure2(emailAddress, this))
    }

    /**
     * Only photoKey drives the download. A null key returns null without contacting the
     * controller.
     */
    override suspend fun loadProfileByService(photoKey: String?, url: String): ByteArray? {
        val controller = ServiceLocator.organizationChartController
        return if (photoKey != null) {
            controller.downloadUserProfile(photoKey)
        } else {
            return null
        }
    }

    /**
     * Returns true only when no non-default member photo exists, no customer contact has a photo
     * URL, the logo preference is on, and a logo bitmap is cached. Customer lookup failures are
     * printed and treated as having no photo.
     */
    override suspend fun checkProfilePhotoIsCompanyLogo(emailAddress: String?, displayName: String?): Boolean {
        if (emailAddress.isNullOrEmpty()) {
            return false
        }

        val member = organizationRepository.getMember(emailAddress)
        val memberPhoto = member?.photo
        if (memberPhoto != null) {
            if (!memberPhoto.isDefault) {
                return false
            }
        }

        try {
            val customerRepository = domainFactory.createCustomerContactManagerBridge()
            val o = customerRepository.findUsersByEmail(emailAddress)
            val customerContact = o as? CustomerContactSimpleUser
            val customerContactPhoto = customerContact?.photo
            if (customerContactPhoto != null && !TextUtils.isEmpty(customerContactPhoto.url)) {
                return false;
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (companyLogo.showCompanyLogoCachedPref) {
            AvatarPhotoCache.getCompanyLogoBitmap(avatar, emailAddress)?.let {
                return true
            }
        }

        return false

    }

    suspend fun loadProfile(emailAddress: String): ContactPhoto? {
        return withContext(Dispatchers.IO) {
            // Uses a freshly obtained Avatar instance rather than the avatar field.
            val avatar = Avatar.getInstance(context)
            queryCompanyLogoPhoto(avatar, emailAddress)
        }
    }

    /**
     * Builds a CompanyLogo ContactPhoto, naming it with the address's domain. This happens only
     * when updateCompanyLogo returns true and the cache then holds a bitmap; otherwise the result
     * is null.
     */
    suspend fun queryCompanyLogoPhoto(avatar: Avatar, emailAddress: String): ContactPhoto? {
        return withContext(Dispatchers.IO) {
            if (avatarUpdater.updateCompanyLogo(emailAddress)) {
                AvatarPhotoCache.getCompanyLogoBitmap(avatar, emailAddress)?.let {
                    return@withContext ContactPhoto(ContactPhotoType.CompanyLogo,
                        emailAddress, EmailAddress.getDomainName(emailAddress),
                        it.toBitmap()
                    )
                }
            }

            return@withContext null
        }
    }

    internal suspend fun tryDownloadCompanyLogo(emailAddress: String, displayName: String?): Boolean {
        // If CompanyLogo yields no domain for the address, no download request is made and false
        // is returned.
        val domainName = companyLogo.getDomain(emailAddress)
        if (domainName != null) {
            return downloadCompanyLogo(domainName, emailAddress, displayName)
        } else {
            return false
        }
    }

    internal suspend fun downloadCompanyLogo(domain: String, email: String, displayName: String?): Boolean {
        val request = DownloadCompanyLogoRequest(domain, companyLogo, email, displayName, true)
        Log.d("[CompanyLogo]", " request companyLogo - " +
                " email : ${email}," +
                " displayName : ${displayName}," +
                " domain : ${domain}")

        // The Boolean from AvatarUpdater is what loadAvatar uses to decide whether to read the
        // logo from AvatarPhotoCache.
        return avatarUpdater.requestUpdateCompanyLogo(request)
    }

    /**
     * Unlike loadPhotoByUrl, returns the decoded Skia Bitmap without PNG re-encoding, or null when
     * the request does not succeed.
     */
    suspend fun loadImage(uri: Uri): Bitmap? {
        val imageLoader = SingletonImageLoader.get(PlatformContext.INSTANCE)
        val request = ImageRequest.Builder(PlatformContext.INSTANCE)
            .data(uri)
            .build()

        val result = imageLoader.execute(request) as? SuccessResult ?: return null

        return result.image.toBitmap()
    }
}
