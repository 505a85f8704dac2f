/*
 * Formats contact fields into display text: the display name with a fallback, the phonetic (yomi)
 * name, a job-title/department/company line and a company-and-title pair. Each function reads the
 * Contact directly and holds no state.
 */
package so.rework.app.ui.screens.contacts.utils

import android.content.Context
import android.text.TextUtils

import com.ninefolders.hd3.domain.model.virtual.Contact

object ContactDisplayUtils {

    /**
     * A null contact yields an empty string rather than missingName; the fallback applies only
     * when getStructuredName returns null for the given format.
     */
    fun getDisplayName(
        contactData: Contact?,
        missingName: String,
        format: Int = 0
    ): CharSequence {
        if (contactData == null) return ""

        contactData.getStructuredName(format)?.let {
            return it
        }

        // Use the missing name as a default
        return missingName
    }

    /**
     * Joins the non-empty yomi parts with single spaces, e.g. first "Ken", middle null, last
     * "Sato" gives "Ken Sato"; returns null for a null contact, a missing name or all parts empty.
     */
    fun getPhoneticName(contactData: Contact?): String? {
        if (contactData == null) return null

        contactData.name?.let { name ->
            val yomiFirstName = name.yomiFirstName
            val yomiMiddleName = name.yomiMiddleName
            val yomiLastName = name.yomiLastName

            if (yomiFirstName.isNullOrEmpty() && yomiMiddleName.isNullOrEmpty() && yomiLastName.isNullOrEmpty()) {
                return null
            }

            return listOf(yomiFirstName, yomiMiddleName, yomiLastName)
                .filter { !it.isNullOrEmpty() }
                .joinToString(" ")
                .trim()
        }

        return null
    }

    /**
     * Joins job title, department and company with " • ", skipping empty parts, so title "Manager"
     * plus company "Sales Co" gives "Manager • Sales Co"; a null contact gives an empty string.
     */
    fun getOrganizationName(contact: Contact?): String {
        val sb = StringBuilder()
        val jobTitle = contact?.organization?.jobTitle
        if (!TextUtils.isEmpty(jobTitle)) {
            sb.append(jobTitle)
        }
        val department = contact?.organization?.department
        if (!TextUtils.isEmpty(department)) {
            if (sb.isNotEmpty()) sb.append(" • ")
            sb.append(department)
        }
        val company = contact?.organization?.company
        if (!TextUtils.isEmpty(company)) {
            if (sb.isNotEmpty()) sb.append(" • ")
            sb.append(company)
        }
        return sb.toString()
    }

    /**
     * Puts company before title, the reverse of getOrganizationName, and returns null when both
     * are empty.
     */
    fun getCompany(context: Context, contactData: Contact): String? {
        val displayNameIsOrganization = false

        val company = contactData.organization.company
        val title = contactData.organization.jobTitle

        val combined = if (TextUtils.isEmpty(company)) {
            title
        } else if (TextUtils.isEmpty(title)) {
            company
        } else {
            "$company, $title"
        }

        return if (!TextUtils.isEmpty(combined)) combined else null
    }
}
