package so.rework.app.data.avatar

import android.content.Context
import java.io.File
import java.util.Properties

/** Company logos stand in for a missing photo of someone at a company domain (not at a public mail provider). */
class CompanyLogo private constructor(context: Context) {
    private val prefsFile = File(context.filesDir, "avatar/company-logo.properties")
    private val props = Properties().apply {
        // Read once at construction; without a file, every property takes its default.
        if (prefsFile.isFile) prefsFile.inputStream().use { load(it) }
    }

    var showCompanyLogoCachedPref: Boolean
        get() = props.getProperty(KEY_SHOW, "true").toBoolean()
        set(value) {
            props.setProperty(KEY_SHOW, value.toString())
            prefsFile.parentFile?.mkdirs()
            // Each set rewrites the whole properties file.
            prefsFile.outputStream().use { props.store(it, null) }
        }

    /** The company domain of an address, or null for a public mail provider or a malformed address. */
    fun getDomain(emailAddress: String): String? {
        val domain = emailAddress.substringAfterLast('@', "").trim().lowercase()
        // No '@', or a domain without a dot (as in "user@localhost"), gives null.
        if (domain.isEmpty() || '.' !in domain) return null
        // Exact match only, so a subdomain of a listed provider still counts as a company domain.
        return domain.takeUnless { it in PUBLIC_DOMAINS }
    }

    companion object {
        private const val KEY_SHOW = "show_company_logo"
        private val PUBLIC_DOMAINS = setOf(
            "gmail.com", "googlemail.com", "outlook.com", "hotmail.com", "live.com", "msn.com", "yahoo.com",
            "icloud.com", "me.com", "mac.com", "aol.com", "naver.com", "daum.net", "hanmail.net", "kakao.com",
            "nate.com", "proton.me", "protonmail.com", "gmx.com", "gmx.de", "yandex.com", "mail.ru", "qq.com", "163.com",
        )

        @Volatile
        private var instance: CompanyLogo? = null

        /**
         * The first caller's context fixes where the properties file lives.
         */
        fun getInstance(context: Context): CompanyLogo =
            instance ?: synchronized(this) { instance ?: CompanyLogo(context).also { instance = it } }
    }
}

data class DownloadCompanyLogoRequest(
    val domain: String,
    val companyLogo: CompanyLogo,
    val email: String,
    val displayName: String?,
    val force: Boolean,
)
