package so.rework.app.data.avatar

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * Brings company logos into the avatar store from the logo service. The logo service is a stand-in on this
 * machine: it holds the logos registered with it and answers a domain with its logo or nothing.
 */
class AvatarUpdater(context: Context) {
    private val avatar = Avatar.getInstance(context)
    private val companyLogo = CompanyLogo.getInstance(context)

    /** Whether a logo for the address's company is in the store. */
    fun updateCompanyLogo(emailAddress: String): Boolean {
        // Null for a public-provider or malformed address, so those never count as having a logo.
        // Nothing is fetched here.
        val domain = companyLogo.getDomain(emailAddress) ?: return false
        return avatar.has(Avatar.KIND_COMPANY_LOGO, domain)
    }

    /** Fetches the company's logo from the logo service into the store; false when the service has none. */
    fun requestUpdateCompanyLogo(request: DownloadCompanyLogoRequest): Boolean {
        // Without force, a logo already in the store counts as success. With force, the service is
        // always asked again.
        if (!request.force && avatar.has(Avatar.KIND_COMPANY_LOGO, request.domain)) return true
        val bytes = CompanyLogoService.fetch(request.domain) ?: return false
        // Through the cache, so the store file and the in-memory entry are both replaced.
        AvatarPhotoCache.putCompanyLogo(avatar, request.domain, bytes)
        return true
    }
}

/** Stand-in for the company-logo service. */
object CompanyLogoService {
    private val logos = ConcurrentHashMap<String, ByteArray>()

    fun register(domain: String, bytes: ByteArray) {
        // Lowercased on both register and fetch, so lookups ignore case.
        logos[domain.lowercase()] = bytes
    }

    fun fetch(domain: String): ByteArray? = logos[domain.lowercase()]
}
