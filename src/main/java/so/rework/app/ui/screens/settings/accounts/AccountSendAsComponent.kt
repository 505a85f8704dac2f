/*
 * Declares what the send-as settings page reads and calls. The page reads flows for the alias
 * list, its loading state and whether the menu is shown. It also reads the default alias id,
 * always Cc, always Bcc, reply-to, and a dialog slot that holds an AddAliasComponent. The page
 * collects these flows and sends each user action back through the methods. Progress, error and
 * user-action dialogs come from the three base interfaces this one extends.
 */
package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.Email
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.settings.accounts.alias.AddAliasComponent

interface AccountSendAsComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val isImap: StateFlow<Boolean>
    val isSendMailAsLoading: StateFlow<Boolean>
    val isShowSendAsMenu: StateFlow<Boolean>
    val sendMailAsList: StateFlow<List<SendMailAs>>
    /**
     * The page compares this id with each SendMailAs id to decide which row is labelled Default.
     */
    val defaultSendMailAsId: StateFlow<Long>
    val alwaysCc: StateFlow<List<Address>>
    val alwaysBcc: StateFlow<List<Address>>
    val replyTo: StateFlow<String>
    val dialog: Value<ChildSlot<*, AddAliasComponent>>
    fun makeDefaultSendMailAs(sendMailAs: SendMailAs)
    fun editSendMailAs(sendMailAs: SendMailAs)
    fun deleteSendMailAs(sendMailAs: SendMailAs)
    fun addAlias()
    /**
     * Returns Email values, while alwaysCc holds Address values.
     */
    fun getAlwaysCc_2(): List<Email>
    fun isIncludeAlwaysCc(sendMailAs: SendMailAs): Boolean
    fun updateAlwaysCc(sendMailAs: SendMailAs)
    fun getAlwaysBcc_2(): List<Email>
    fun isIncludeAlwaysBcc(sendMailAs: SendMailAs): Boolean
    fun updateAlwaysBcc(sendMailAs: SendMailAs)
    fun updateReplyTo(replyTo: String)

    /**
     * Groups the external-alias flag, the account, and a SendMailAs entry that may be null.
     */
    data class SendMailAsConfig(
        val isExternalAlias: Boolean,
        val account: Account,
        val sendMailAs: SendMailAs?,
    )
}
