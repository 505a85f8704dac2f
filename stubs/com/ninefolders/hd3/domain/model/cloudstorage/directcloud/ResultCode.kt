// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.directcloud): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.directcloud

enum class ResultCode {
    Success,
    LoginFail,
    NotHasServiceKey,
    NFAL_AUTHENTICATE_PASSWORD_NOT_CHANGED,
    NFAL_AUTHENTICATE_PASSWORD_EXPIRED,
    NFAL_AUTHENTICATE_IS_NOT_TRIAL,
    NFAL_AUTHENTICATE_IS_NOT_ACTIVE,
    NFAL_AUTHENTICATE_ACCOUNT_BLOCK,
    NFAL_AUTHENTICATE_ACCOUNT_LOCKED,
    NFAL_AUTHENTICATE_ACCOUNT_PASSWORD_ERROR,
    NFAL_AUTHENTICATE_ACCOUNT_NOT_EXIST,
    NFAL_AUTHENTICATE_COMPANY_SERVICEKEY_NOT_FOUND,
    NFAL_AUTHENTICATE_MANAGEMENT_GROUP_ACCOUNT_NOT_FOUND,
    Unknown,
}
