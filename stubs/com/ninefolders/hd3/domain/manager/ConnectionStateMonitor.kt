// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ConnectionStateMonitor): watches the network and tells its callback.
package com.ninefolders.hd3.domain.manager

interface ConnectionStateMonitor {
    val isConnected: Boolean
    fun stop()

    fun interface Callback {
        fun onConnectionStateChanged(connected: Boolean)
    }
}
