// Stand-in for the maker's core library (com.ninefolders.hd3.domain.service.IEngineService): a sync engine (Exchange or IMAP).
package com.ninefolders.hd3.domain.service

interface IEngineService {
    fun nxBatchFetchBody(accountId: Long, messages: List<*>)
}
