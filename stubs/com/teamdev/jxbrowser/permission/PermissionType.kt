// Stand-in for JxBrowser (com.teamdev.jxbrowser.permission): the members this program calls.

package com.teamdev.jxbrowser.permission

enum class PermissionType {
    CLIPBOARD_READ_WRITE,
    CLIPBOARD_SANITIZED_WRITE
}
