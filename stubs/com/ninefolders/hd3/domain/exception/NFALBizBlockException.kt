// Stand-in for the maker's core library (com.ninefolders.hd3.domain.exception.NFALBizBlockException): the workspace refused the business.
package com.ninefolders.hd3.domain.exception

import com.ninefolders.hd3.domain.model.workspace.WorkspaceActivate

class NFALBizBlockException(
    val bizStatus: WorkspaceActivate,
    msg: String? = null,
) : NFALException(NFALErrorCode.ErrorBizBlock, msg, null, 403, null)
