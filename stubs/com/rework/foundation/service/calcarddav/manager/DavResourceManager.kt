// Stand-in for the maker's core library (com.rework.foundation.service.calcarddav.manager.DavResourceManager): CalDAV/CardDAV discovery. No DAV server is reached: what an account supports is read from the configured server URLs.
package com.rework.foundation.service.calcarddav.manager

import com.rework.foundation.model.appconfig.AppCalDAVConfiguration
import com.rework.foundation.model.calcarddav.DavCredential
import com.rework.foundation.model.calcarddav.DavValidateResult
import com.rework.foundation.model.calcarddav.SupportDavService

class DavResourceManager(val credential: DavCredential) {
    fun checkSetting(calDav: AppCalDAVConfiguration?, cardDav: Any?): DavValidateResult {
        val calUrl = calDav?.serverUrl?.takeIf { calDav.enabled && it.isNotBlank() }
        val cardUrl = (cardDav as? AppCalDAVConfiguration)?.serverUrl?.takeIf { (cardDav as AppCalDAVConfiguration).enabled && it.isNotBlank() }
        val support = when {
            calUrl != null && cardUrl != null -> SupportDavService.SupportCalDavAndCardDav
            calUrl != null -> SupportDavService.SupportCalDav
            cardUrl != null -> SupportDavService.SupportCardDav
            else -> SupportDavService.None
        }
        return DavValidateResult(support, calUrl, cardUrl)
    }
}
