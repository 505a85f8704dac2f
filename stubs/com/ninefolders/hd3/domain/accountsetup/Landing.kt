// Stand-in for the maker's core library (com.ninefolders.hd3.domain.accountsetup): the first step of adding an account (where the address lives).
package com.ninefolders.hd3.domain.accountsetup

import com.ninefolders.hd3.domain.entity.PolicyEntity

import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.restriction.AppConfigId

data class LandingParam(
    val passZero: Boolean,
    val email: String?,
    val appConfigId: AppConfigId?,
)

enum class LandingStatus { FailedAutoDetect, FailedDuplicateAccount, FailedDisallowDomain, FailedConfigUrl, FailedCompliance }

sealed class LandingResult {
    data class Failed(val status: LandingStatus) : LandingResult()

    data class Success(
        val serverType: Int,
        val emailAddress: String,
        val masterSetup: Boolean = false,
        val serverUrl: String? = null,
        val authorityUrl: String? = null,
        val isUseAutoConfig: Boolean = false,
        val recvHostAuth: HostAuthEntity? = null,
        val sentHostAuth: HostAuthEntity? = null,
        val compliance: PolicyEntity? = null,
    ) : LandingResult()

    data object UserSelectiveAuthentication : LandingResult()

    data class SelectAppConfig(
        val appConfigIds: List<AppConfigId>,
        val status: LandingStatus? = null,
    ) : LandingResult()
}

interface LandingHandler {
    suspend fun landing(param: LandingParam): LandingResult
    fun landingResult(appConfigId: AppConfigId?, manualSetup: Boolean, emailAddress: String): LandingResult
}
