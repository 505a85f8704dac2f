// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class BatteryOptimizationStatus {
    Ignored,
    NotIgnored,
    Unknown,
}
