// Stand-in for the maker's core library (com.ninefolders.hd3.domain.exception.NFALWorkspaceCloseException).
package com.ninefolders.hd3.domain.exception

class NFALWorkspaceCloseException(msg: String? = null) :
    NFALException(NFALErrorCode.ErrorWorkspaceClosed, msg, null, 410, null)
