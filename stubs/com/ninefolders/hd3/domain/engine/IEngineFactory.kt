// Stand-in for the maker's core library (com.ninefolders.hd3.domain.engine.IEngineFactory): the engines the data layer provides.
package com.ninefolders.hd3.domain.engine

import org.quartz.JobDataMap

interface SendMailHandler {
    fun handleWork(action: String, extras: JobDataMap)
}

interface IEngineFactory {
    val sendMailHandler: SendMailHandler
}
