// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): name lookups through the JVM's resolver.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.DNSManager
import java.net.InetAddress

class DnsManagerImpl : DNSManager {
    fun lookup(host: String): List<String> =
        runCatching { InetAddress.getAllByName(host).map { it.hostAddress } }.getOrDefault(emptyList())

    fun isResolvable(host: String): Boolean = lookup(host).isNotEmpty()
}
