// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.NetworkManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface NetworkManager {
    val networkConnected: Boolean
    fun setOSNetworkReachabilityState(connected: Boolean)
}
