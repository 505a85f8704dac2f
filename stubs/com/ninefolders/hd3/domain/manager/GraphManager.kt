// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.GraphManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.AccountEntity

interface GraphManager {
    fun aliasList(account: AccountEntity): List<String>
}
