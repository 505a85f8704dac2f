// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): whether the machine is online, as the OS reports it, with a flow of changes.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.net.NetworkInterface

class NetworkManagerImpl(
    private val factory: DomainFactory,
    private val scope: CoroutineScope,
) : NetworkManager {

    private val _connected = MutableStateFlow(detect())
    val connectedFlow: StateFlow<Boolean> = _connected.asStateFlow()

    override val networkConnected: Boolean get() = _connected.value

    override fun setOSNetworkReachabilityState(connected: Boolean) {
        _connected.value = connected
    }

    fun refresh(): Boolean = detect().also { _connected.value = it }

    private fun detect(): Boolean = runCatching {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any { it.isUp }
    }.getOrDefault(true)
}
