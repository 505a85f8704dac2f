// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.notification): the members this program calls.
package com.ninefolders.hd3.domain.model.notification

data class UserActionId(
    val identifier: String,
    val name: String,
    val method: UserActionMethod,
) {
    companion object {
        const val PRIMARY_IDENTIFIER = "primary"

        fun createPrimary(name: String, method: UserActionMethod): UserActionId =
            UserActionId(PRIMARY_IDENTIFIER, name, method)
    }
}
