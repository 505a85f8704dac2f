// Stand-in for the maker's core library (com.ninefolders.hd3.domain.exception.NFALErrorCode): error codes of the workspace (NFAL) server.
package com.ninefolders.hd3.domain.exception

enum class NFALErrorCode {
    Unknown,
    ErrorRegister,
    ErrorAccessDenied,
    ErrorInvalidRefreshToken,
    ErrorNeedLogin,
    ErrorDuplicateDeviceId,
    ErrorWorkspaceClosed,
    ErrorBizBlock,
    ErrorNotEnoughSpace,
    ErrorNetwork,
}
