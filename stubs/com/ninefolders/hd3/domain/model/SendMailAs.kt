// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.Serializable

enum class SendMailAsType {
    Default,
    External,
    Internal,
    Group;

    fun isEditable(): Boolean = this == External || this == Internal
}

@Serializable
sealed class SendMailAs {
    abstract val id: Long
    abstract val name: String
    abstract val emailAddress: String
    abstract val type: SendMailAsType
    open val replyTo: String? get() = null
    open val serverId: String? get() = null
    val canSetting: Boolean get() = type != SendMailAsType.Group

    @Serializable
    data class Default(
        override val id: Long,
        override val name: String,
        override val emailAddress: String,
    ) : SendMailAs() {
        override val type: SendMailAsType get() = SendMailAsType.Default
    }

    @Serializable
    data class External(
        override val id: Long,
        override val name: String,
        override val emailAddress: String,
        val password: SecurePassword,
        val serverAddress: String,
        val port: Int,
        val securityType: Int,
        override val replyTo: String? = null,
    ) : SendMailAs() {
        override val type: SendMailAsType get() = SendMailAsType.External
    }

    @Serializable
    data class Internal(
        override val id: Long,
        override val name: String,
        override val emailAddress: String,
        override val serverId: String? = null,
    ) : SendMailAs() {
        override val type: SendMailAsType get() = SendMailAsType.Internal
    }

    @Serializable
    data class Group(
        override val id: Long,
        override val name: String,
        override val emailAddress: String,
        override val serverId: String? = null,
    ) : SendMailAs() {
        override val type: SendMailAsType get() = SendMailAsType.Group
    }
}
