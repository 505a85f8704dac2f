// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

open class PolicyEntity(
    var id: Long = -1L,
    var policyKey: String? = null,
    var passwordMode: Int = 0,
    var passwordMinLength: Int = 0,
    var passwordMaxFails: Int = 0,
    var passwordExpirationDays: Int = 0,
    var maxScreenLockTime: Int = 0,
    var requireEncryption: Boolean = false,
    var dontAllowAttachments: Boolean = false,
    var maxAttachmentSize: Int = 0,
    var protocolPoliciesEnforced: String? = null,
    var protocolPoliciesUnsupported: String? = null,
)
