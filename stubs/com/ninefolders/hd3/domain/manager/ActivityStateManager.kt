// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ActivityStateManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import kotlinx.coroutines.flow.StateFlow

interface ActivityStateManager {
    val foreground: StateFlow<String?>
    fun onResumed(screen: String)
    fun onPaused(screen: String)
    fun onDestroyed(screen: String)
    fun isVisible(screen: String): Boolean
    fun isAppInForeground(): Boolean
}
