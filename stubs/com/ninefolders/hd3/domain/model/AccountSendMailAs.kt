// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import com.ninefolders.hd3.domain.model.virtual.Account

data class AccountSendMailAs(
    val account: Account,
    val sendMailAs: SendMailAs,
)
