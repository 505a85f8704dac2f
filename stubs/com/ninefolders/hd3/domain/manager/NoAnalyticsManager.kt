// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.NoAnalyticsManager): an analytics manager that reports nothing.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction

object NoAnalyticsManager : AnalyticsManager {
    override fun tracking(action: AnalyticsAction) {}
    override fun reportEvent(eventName: String, json: String) {}
    override fun reportUserInfo() {}
    override fun startApp() {}
}
