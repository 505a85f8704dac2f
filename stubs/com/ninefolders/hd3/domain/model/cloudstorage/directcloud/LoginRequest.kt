// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.directcloud): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.directcloud

data class LoginRequest(
    val application_id: String,
    val shardKey: String,
    val company_id: String,
    val user_id: String,
    val password: String,
)
