// Stand-in for the maker's core library (com.ninefolders.service.cloudstorage.DirectCloudManagerImpl): the DirectCloud drive client; there is no DirectCloud server here, so a login is refused.
package com.ninefolders.service.cloudstorage

import android.content.Context
import com.ninefolders.hd3.domain.manager.AppDeviceIdManager
import com.ninefolders.hd3.domain.manager.DirectCloudManager
import com.ninefolders.hd3.domain.manager.EnvironmentManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.CloudStorageLogin
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.LoginRequest
import com.ninefolders.hd3.domain.model.cloudstorage.directcloud.ResultCode
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.restriction.AppConfigManager
import okhttp3.OkHttpClient

class DirectCloudManagerImpl(
    private val context: Context,
    private val appConfigManager: AppConfigManager,
    private val accountRepository: AccountRepository,
    private val preferenceRepository: PreferenceRepository,
    private val appDeviceIdManager: AppDeviceIdManager,
    private val environmentManager: EnvironmentManager,
    private val fileManager: FileManager,
    private val httpClient: OkHttpClient?,
) : DirectCloudManager {

    override suspend fun login(request: LoginRequest): CloudStorageLogin {
        if (request.user_id.isBlank() || request.password.isEmpty()) {
            return CloudStorageLogin(false, ResultCode.LoginFail, "User id and password are required")
        }
        if (request.application_id.isBlank() || request.shardKey.isBlank()) {
            return CloudStorageLogin(false, ResultCode.NotHasServiceKey, "No DirectCloud service key is configured")
        }
        return CloudStorageLogin(false, ResultCode.LoginFail, "The DirectCloud server refused the login of ${request.user_id}")
    }
}
