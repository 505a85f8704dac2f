// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.notification): the members this program calls.
package com.ninefolders.hd3.domain.model.notification

data class NxNotificationId(
    val style: NxNotificationStyle,
    val id: Long,
    val args1: Long? = null,
    val args2: Long? = null,
    val args3: Long? = null,
) {
    val identifier: String
        get() = listOfNotNull(style.name, id.toString(), args1?.toString(), args2?.toString(), args3?.toString())
            .joinToString(":")

    companion object {
        fun parse(identifier: String): NxNotificationId? {
            val parts = identifier.split(":")
            val style = NxNotificationStyle.entries.firstOrNull { it.name == parts.getOrNull(0) } ?: return null
            val id = parts.getOrNull(1)?.toLongOrNull() ?: return null
            return NxNotificationId(
                style = style,
                id = id,
                args1 = parts.getOrNull(2)?.toLongOrNull(),
                args2 = parts.getOrNull(3)?.toLongOrNull(),
                args3 = parts.getOrNull(4)?.toLongOrNull(),
            )
        }
    }
}
