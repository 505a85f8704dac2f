// Stand-in for the maker's core library (com.ninefolders.hd3.domain.exception.NFALDuplicateDeviceIdException).
package com.ninefolders.hd3.domain.exception

class NFALDuplicateDeviceIdException(msg: String? = null) :
    NFALException(NFALErrorCode.ErrorDuplicateDeviceId, msg, null, 409, null)
