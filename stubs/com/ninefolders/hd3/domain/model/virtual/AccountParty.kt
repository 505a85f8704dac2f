// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the owner through which an account is removed.
package com.ninefolders.hd3.domain.model.virtual

import android.content.Context
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

class AccountParty private constructor() {

    fun removeAccount(context: Context, account: Account): Boolean {
        val remove = remover ?: return false
        val removed = remove(account.id)
        if (removed) {
            GlobalBroker.publish(EventNotification.RemoveAccountData(account.id))
        }
        return removed
    }

    companion object {
        val Owner = AccountParty()

        @Volatile
        var remover: ((Long) -> Boolean)? = null
    }
}
