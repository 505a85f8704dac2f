// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.officenote): the members this program calls.
package com.ninefolders.hd3.domain.model.officenote

import java.net.URI

class DocumentItem(
    uid: String,
    name: String?,
    date: String? = null,
    @get:JvmName("urlValue") val url: String = "",
    val owner: String? = null,
) : BaseItem(uid, name, date) {
    fun getUrl(): String = url

    fun getShareLinkMainDomain(): String? = try {
        URI(url).host
    } catch (e: Exception) {
        null
    }
}
