// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.OnlineSearchMessageManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.model.SearchParams
import com.ninefolders.hd3.domain.model.virtual.Account

interface OnlineSearchMessageManager {
    suspend fun onlineSearch(account: Account, searchFolder: MailboxEntity?, searchParams: SearchParams, expand: Boolean): Boolean
}
