// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message): the Spam Sniper page of an account. That service is not reached here: it refuses.
package com.ninefolders.hd3.data.interactor.message

import com.ninefolders.hd3.domain.model.virtual.Account

class OpenSpamSniperInteractor {
    suspend operator fun invoke(account: Account): String =
        throw IllegalStateException("Spam Sniper is not available for ${account.emailAddress}")
}
