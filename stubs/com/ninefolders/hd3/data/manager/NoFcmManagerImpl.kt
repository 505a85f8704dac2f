// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): no push service on the desktop, so no push token.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.manager.FcmManager

class NoFcmManagerImpl(private val context: Context) : FcmManager {
    override fun getFcmToken(): String? = null
}
