// Stand-in for the maker's core library (com.ninefolders.service.network): biz codes from the workspace server, with 494 read as access denied.
package com.ninefolders.service.network

import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate

fun Int?.normalizeBiz494Code(): Int? = when (this) {
    null -> null
    494 -> WorkspaceActivate.BizAccessDenied.bizCode
    else -> this
}
