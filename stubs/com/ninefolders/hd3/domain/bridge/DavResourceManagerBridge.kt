// Stand-in for the maker's core library (com.ninefolders.hd3.domain.bridge.DavResourceManagerBridge): the app's side of the DAV resource manager.
package com.ninefolders.hd3.domain.bridge

import com.rework.foundation.model.appconfig.AppCalDAVConfiguration
import com.rework.foundation.model.calcarddav.DavValidateResult
import com.rework.foundation.service.calcarddav.manager.DavResourceManager

class DavResourceManagerBridge(private val manager: DavResourceManager) {
    suspend fun checkSetting(calDav: AppCalDAVConfiguration?, cardDav: Any?): DavValidateResult? =
        runCatching { manager.checkSetting(calDav, cardDav) }.getOrNull()
}
