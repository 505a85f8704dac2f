/*
 * Builds the web chat URL from the vendor's base URL; the acl argument is ignored, so no query
 * parameters are added.
 */
package so.rework.app.ui.model

import so.rework.app.data.ServiceLocator

data object ProductWebChat : DevTool {
        override fun buildUrl(acl: String?): String {
            val nfmVendor = ServiceLocator.vendor
            val preference = ServiceLocator.preferenceRepository
            val base = nfmVendor.nfalUrl(preference)
            return nfmVendor.webChatUrl(base)
        }

    }
