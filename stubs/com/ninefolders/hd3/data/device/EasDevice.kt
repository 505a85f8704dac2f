// Stand-in for the maker's core library (com.ninefolders.hd3.data.device.EasDevice): the device id an Exchange account presents, made from the app's device id.
package com.ninefolders.hd3.data.device

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory

class EasDevice private constructor(private val factory: DomainFactory) {
    fun getDeviceId(context: Context): String =
        factory.appDeviceIdManager.appDeviceId.filter { it.isLetterOrDigit() }.take(32)

    companion object {
        fun get(factory: DomainFactory): EasDevice = EasDevice(factory)
    }
}
