// Stand-in for the maker's core library (com.ninefolders.hd3.data.cloud.NoGigapoadManager): the product has no Gigapod drive.
package com.ninefolders.hd3.data.cloud

import com.ninefolders.hd3.domain.manager.GigapodManager

object NoGigapoadManager : GigapodManager {
    val isAvailable: Boolean get() = false
}
