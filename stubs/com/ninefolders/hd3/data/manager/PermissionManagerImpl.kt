// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the OS permissions the app holds; a desktop process holds them all.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.PermissionManager

class PermissionManagerImpl : PermissionManager {
    private val denied = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    fun hasPermission(permission: String): Boolean = permission !in denied

    fun hasContactsPermission(): Boolean = hasPermission("contacts")

    fun hasCalendarPermission(): Boolean = hasPermission("calendar")

    fun revoke(permission: String) {
        denied.add(permission)
    }

    fun grant(permission: String) {
        denied.remove(permission)
    }
}
