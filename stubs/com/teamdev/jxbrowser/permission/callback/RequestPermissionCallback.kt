// Stand-in for JxBrowser (com.teamdev.jxbrowser.permission.callback): the members this program calls.

package com.teamdev.jxbrowser.permission.callback

import com.teamdev.jxbrowser.permission.PermissionType

fun interface RequestPermissionCallback {
    fun on(params: Params, tell: Action)

    class Params(private val permissionType: PermissionType) {
        fun permissionType(): PermissionType = permissionType
    }

    /** Tells the browser whether the permission is granted. */
    class Action(private val answer: (granted: Boolean) -> Unit) {
        fun grant() = answer(true)

        fun deny() = answer(false)
    }
}
