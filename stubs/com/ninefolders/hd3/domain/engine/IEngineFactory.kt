// Stand-in for the maker's core library (com.ninefolders.hd3.domain.engine.IEngineFactory): the engines the data layer provides.
package com.ninefolders.hd3.domain.engine

import android.os.Bundle

interface SendMailHandler {
    fun handleWork(action: String, extras: Bundle)
}

interface IEngineFactory {
    val sendMailHandler: SendMailHandler
    val syncEngine: com.ninefolders.hd3.domain.service.IEngineService
}
