// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.directcloud): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.directcloud

data class CloudStorageLogin(
    val success: Boolean,
    val resultCode: ResultCode,
    val message: String = "",
    val tokenInfo: TokenInfo? = null,
) {
    fun isNotHaveServiceKey(): Boolean = resultCode == REULST_CODE_NOT_HAS_SERVICE_KEY

    companion object {
        val REULST_CODE_NOT_HAS_SERVICE_KEY: ResultCode = ResultCode.NotHasServiceKey
        val RESULT_CODE_LOGIN_FAIL: ResultCode = ResultCode.LoginFail
    }
}
