// Stand-in for the maker's core library (com.ninefolders.hd3.data.device.AppDevice): the device id the app registers with, from the device-id manager.
package com.ninefolders.hd3.data.device

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory

class AppDevice private constructor(private val factory: DomainFactory) {
    fun getDeviceId(context: Context): String = factory.appDeviceIdManager.appDeviceId

    companion object {
        operator fun get(factory: DomainFactory): AppDevice = AppDevice(factory)
    }
}
