// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

data class GetChatQueryParam(
    val limit: Int = 50,
    val before: String? = null,
    val after: String? = null,
    val includeSystem: Boolean = true,
) {
    companion object {
        val default: GetChatQueryParam = GetChatQueryParam()
    }
}
