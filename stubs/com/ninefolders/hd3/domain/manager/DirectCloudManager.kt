// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.DirectCloudManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.CloudStorageLogin
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.LoginRequest

interface DirectCloudManager {
    suspend fun login(request: LoginRequest): CloudStorageLogin
}
