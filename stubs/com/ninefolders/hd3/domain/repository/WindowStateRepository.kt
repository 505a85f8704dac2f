// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import com.ninefolders.hd3.domain.model.WindowStateInfo

data class MonitorInfo(
    val id: String,
    val width: Int = 0,
    val height: Int = 0,
)

interface WindowStateRepository {
    val currentMonitorsInfo: MonitorInfo

    fun getCurrentWindowState(): WindowStateInfo?
    fun updateWindowState(monitor: MonitorInfo, state: WindowStateInfo)
}
