// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import java.security.MessageDigest
import java.util.UUID

data class PrimaryChannelId(val primaryId: String) {
    companion object {
        fun create(): PrimaryChannelId = PrimaryChannelId(UUID.randomUUID().toString())
    }
}

data class PrimaryDirectMessageId(val primaryId: String) {
    companion object {
        fun create(workspaceId: Any, accountId: String, members: List<String>): PrimaryDirectMessageId {
            val all = (members + accountId).map { it.trim().lowercase() }.distinct().sorted()
            val key = "$workspaceId:" + all.joinToString(",")
            val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
            return PrimaryDirectMessageId("dm-" + digest.joinToString("") { "%02x".format(it) }.take(32))
        }
    }
}
