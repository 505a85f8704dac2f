// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ResourceManager): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

interface ResourceManager : StringManager {
    fun asStringManager(): StringManager
    fun loadResource(path: String): ByteArray?
}
