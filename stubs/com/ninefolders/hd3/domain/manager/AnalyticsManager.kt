// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AnalyticsManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction

interface AnalyticsManager {
    fun tracking(action: AnalyticsAction)
    fun reportEvent(eventName: String, json: String)
    fun reportUserInfo()
    fun startApp()
}
