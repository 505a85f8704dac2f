// Stand-in for JxBrowser (com.teamdev.jxbrowser.menu.internal.rpc): the members this program calls.

package com.teamdev.jxbrowser.menu.internal.rpc

enum class ContextMenuContentType {
    CONTEXT_MENU_CONTENT_TYPE_EDITABLE
}
