// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.OrganizationChartController): keeps the workspace organization chart and member photos.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.repository.OrganizationRepository
import com.ninefolders.nfm.NFMVendor
import com.rework.foundation.model.organizationchart.OrganizationSyncStatus
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrganizationChartController(
    private val nfalManager: NFALManager,
    private val vendor: NFMVendor,
    private val organizationRepository: OrganizationRepository,
) {
    private val profilePhotos = ConcurrentHashMap<String, ByteArray>()

    suspend fun syncItems(): OrganizationSyncStatus = withContext(Dispatchers.IO) {
        if (!nfalManager.isActive()) {
            return@withContext OrganizationSyncStatus.AccessDenied
        }
        runCatching { organizationRepository.initialize() }
            .fold({ OrganizationSyncStatus.Success }, { OrganizationSyncStatus.Failed })
    }

    suspend fun resync(): OrganizationSyncStatus {
        profilePhotos.clear()
        return syncItems()
    }

    fun putUserProfile(photoKey: String, photo: ByteArray) {
        profilePhotos[photoKey] = photo
    }

    suspend fun downloadUserProfile(photoKey: String): ByteArray? = profilePhotos[photoKey]
}
