// Stand-in for the maker's core library (com.ninefolders.hd3.data.restriction): where the classification and restriction settings read the app configuration from.
package com.ninefolders.hd3.data.restriction

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.restriction.AppConfig
import com.ninefolders.hd3.domain.restriction.RestrictionGetter

class CacheRestrictionGetter(private val appConfig: AppConfig?) : RestrictionGetter {
    override fun getAppConfig(): AppConfig? = appConfig
}

class NewRestrictionGetter(private val factory: DomainFactory) : RestrictionGetter {
    override fun getAppConfig(): AppConfig? = factory.appConfigManager.appConfig
}
