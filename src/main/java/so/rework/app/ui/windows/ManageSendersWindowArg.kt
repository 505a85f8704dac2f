/*
 * Wraps the account whose senders ManageSendersWindow handles and whose email address it shows as
 * the title.
 */
package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.model.virtual.Account

data class ManageSendersWindowArg(
    val account: Account,
)
