// Stand-in for the maker's core library (com.ninefolders.hd3.domain.utils.InlineUtilities): inline (cid) attachment addresses.
package com.ninefolders.hd3.domain.utils

object InlineUtilities {
    const val RESOURCE_SCHEME = "nfresource"

    fun convertUriToResourceUri(uri: String?): String? {
        if (uri.isNullOrEmpty()) return uri
        if (uri.startsWith("$RESOURCE_SCHEME:")) return uri
        return "$RESOURCE_SCHEME:" + java.net.URLEncoder.encode(uri, Charsets.UTF_8)
    }

    fun convertResourceUriToUri(resource: String?): String? {
        if (resource.isNullOrEmpty() || !resource.startsWith("$RESOURCE_SCHEME:")) return resource
        return java.net.URLDecoder.decode(resource.removePrefix("$RESOURCE_SCHEME:"), Charsets.UTF_8)
    }
}
