/*
 * Holds up to 128 company logos in memory by lowercase domain. A miss is read through from the
 * avatar store, and a put is written through to it; every map access is synchronized on the map.
 */
package so.rework.app.data.avatar

import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Image

/** Company-logo bytes by domain, kept in memory in front of the avatar store. */
object AvatarPhotoCache {
    private const val MAX_ENTRIES = 128
    /**
     * Access order plus removeEldestEntry makes this an LRU: each read refreshes an entry, and the
     * 129th insert evicts the least recently used one.
     */
    private val logos = object : LinkedHashMap<String, ByteArray>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ByteArray>?): Boolean = size > MAX_ENTRIES
    }

    fun getCompanyLogoBitmap(avatar: Avatar, emailAddress: String): ByteArray? {
        // The domain is the text after the last '@', lowercased; an address with no '@' gives an
        // empty domain and returns null at once.
        val domain = emailAddress.substringAfterLast('@', "").lowercase().ifEmpty { return null }
        synchronized(logos) { logos[domain]?.let { return it } }
        val bytes = avatar.read(Avatar.KIND_COMPANY_LOGO, domain) ?: return null
        synchronized(logos) { logos[domain] = bytes }
        return bytes
    }

    fun putCompanyLogo(avatar: Avatar, domain: String, bytes: ByteArray) {
        avatar.write(Avatar.KIND_COMPANY_LOGO, domain.lowercase(), bytes)
        synchronized(logos) { logos[domain.lowercase()] = bytes }
    }

    fun clear() = synchronized(logos) { logos.clear() }
}

/** Decodes encoded picture bytes (PNG, JPEG…) into a Skia bitmap. */
fun ByteArray.toBitmap(): Bitmap = Bitmap.makeFromImage(Image.makeFromEncoded(this))

enum class ContactPhotoType {
    Profile,
    Contact,
    CompanyLogo,
}

data class ContactPhoto(
    val type: ContactPhotoType,
    val emailAddress: String,
    val domain: String?,
    val bitmap: Bitmap,
)
