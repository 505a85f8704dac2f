/*
 * Builds the quick agent URL for one session, carrying the session id, context ids and acl emails
 * held by the instance.
 */
package so.rework.app.ui.model

import android.net.Uri
import so.rework.app.data.ServiceLocator

data class ProductQuickAgent(
    private val sessionId: String,
    private val contextIds: List<String>,
    private val aclEmails: List<String>,
) : DevTool {
    override fun buildUrl(acl: String?): String {
        val nfmVendor = ServiceLocator.vendor
        val preference = ServiceLocator.preferenceRepository
        val base = nfmVendor.nfalUrl(preference)
        val url = nfmVendor.quickAgentUrl(base)

        // A null or empty acl returns the bare URL with none of the session parameters attached.
        if (acl.isNullOrEmpty()) {
            return url
        }

        val builder = Uri.parse(url)
            .buildUpon()
        builder.appendQueryParameter("authenticated_email", acl)
        builder.appendQueryParameter("session_id", sessionId)
        // Each list becomes a bracketed, comma-joined array of double-quoted entries, so
        // contextIds a and b become ["a","b"], and an empty list becomes [].
        builder.appendQueryParameter(
            "context_ids",
            "[${contextIds.joinToString(",") { "\"$it\"" }}]"
        )
        builder.appendQueryParameter(
            "acl_emails",
            "[${aclEmails.joinToString(",") { "\"$it\"" }}]"
        )
        return builder.build().toString()
    }
}
