/*
 * Checks email addresses against a simple pattern and lists the ones that fail, from contact
 * fields or plain strings; blank entries are dropped rather than reported.
 */
package so.rework.app.ui.screens.contacts.utils

import com.ninefolders.hd3.domain.model.contact.ContactField

object EmailValidator {
    private val EMAIL = Regex("^[A-Za-z0-9._%+'\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$")

    fun isValid(email: String?): Boolean = email != null && EMAIL.matches(email.trim())

    /** The non-blank addresses of [emails] that are not well-formed. */
    fun getInvalidContactFieldEmailList(emails: List<ContactField.EmailAddress>): List<String> =
        emails.mapNotNull { it.emailAddress?.trim() }.filter { it.isNotEmpty() && !isValid(it) }

    /**
     * Both overloads take a List, which erases to the same JVM signature, so this one needs a
     * different JVM name.
     */
    @JvmName("getInvalidEmailList")
    fun getInvalidContactFieldEmailList(emails: List<String?>): List<String> =
        emails.mapNotNull { it?.trim() }.filter { it.isNotEmpty() && !isValid(it) }
}
