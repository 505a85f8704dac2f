// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.nfal.AIProvision

class AiUserCheckInteractor(
    private val domainFactory: DomainFactory,
) {
    suspend fun doWork(forceLogout: Boolean): Boolean {
        val preferences = domainFactory.preferenceRepository
        val provision = domainFactory.workspaceRepository.provision?.toAiProvision() ?: AIProvision.default
        if (provision.isAiEnabled) {
            if (preferences.useAi == null) preferences.useAi = true
            return true
        }
        if (forceLogout || preferences.useAi == true) {
            preferences.useAi = false
            preferences.useAiSummary = false
            preferences.showExtractionUI = false
        }
        return false
    }
}
