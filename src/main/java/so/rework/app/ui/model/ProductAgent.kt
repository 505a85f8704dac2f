/*
 * Builds the AI agent URL from the vendor's base URL and the preference repository, both fetched
 * from ServiceLocator on each call.
 */
package so.rework.app.ui.model

import android.net.Uri
import so.rework.app.data.ServiceLocator

data object ProductAgent : DevTool {
        override fun buildUrl(acl: String?): String {
            val nfmVendor = ServiceLocator.vendor
            val preference = ServiceLocator.preferenceRepository
            val base = nfmVendor.nfalUrl(preference)
            val url = nfmVendor.aiAgentUrl(base)

            // With no acl the bare URL is returned; otherwise the acl is added as an encoded
            // authenticated_email query parameter.
            if (acl.isNullOrEmpty()) {
                return url
            }

            val builder = Uri.parse(url)
                .buildUpon()
            builder.appendQueryParameter("authenticated_email", acl)
            return builder.build().toString()
        }
    }
