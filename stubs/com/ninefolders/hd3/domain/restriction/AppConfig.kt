// Stand-in for the maker's core library (com.ninefolders.hd3.domain.restriction): the managed app configuration an organization pushes.
package com.ninefolders.hd3.domain.restriction

import kotlinx.serialization.Serializable

@Serializable
data class AppConfig(
    val secondaryEmailDomains: String? = null,
    val appDirectCloudConfigurations: String? = null,
    val isWorkMode: Boolean = false,
    val isAgentMode: Boolean = false,
    val isAllAcceptSecondaryHost: Boolean = true,
    val secondaryHost: String? = null,
    val deviceId: String? = null,
    val isAllowMultiAccount: Boolean = true,
    val allowSelectiveAuthentication: Boolean = true,
) {
    fun canSelectiveAuthentication(): Boolean = allowSelectiveAuthentication
}

@Serializable
data class AppConfigId(val id: String, val name: String) {
    companion object {
        val default: AppConfigId = AppConfigId("", "Default")
    }
}

@Serializable
data class AllowSyncOption(
    val email: Boolean = true,
    val calendar: Boolean = true,
    val contacts: Boolean = true,
    val tasks: Boolean = true,
    val notes: Boolean = true,
)
