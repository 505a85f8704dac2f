/*
 * Updates the compose screen when the user picks a different sender identity. It is run as a
 * suspend closure that receives a coroutine scope. It first publishes the new send-as choice. If
 * the account differs from the current one, it removes the old account's always-cc/bcc chips, runs
 * a step on the IO dispatcher, refreshes the signature and appends the new account's always-cc/bcc
 * chips; otherwise it only refreshes schedule send. It ends by emitting the reply-to and the from
 * address for the chosen identity.
 */
package so.rework.app.ui.screens.compose

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.AccountSendMailAs
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.preference.AccountPreference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import so.rework.app.ui.components.chiptextfield.AddressChip

internal class DefaultComposeComponentOnAccountSendMailAsChangeClosure(
    private val component: DefaultComposeComponent,
    private val accountSendMailAs: AccountSendMailAs,
    private val account: Account,
    private val accountPref: AccountPreference,
    private val sendMailAs: SendMailAs,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component._accountSendMailAs.emit(accountSendMailAs)

        // If account is changed, load signature again.
        if (component.currentAccount.value?.id != account.id) {
            // Read before the IO step, so the chip cleanup below uses the account that was current
            // on entry.
            val oldAccount = component.currentAccount.value

            // These are copies, so the visible chips stay untouched until the new lists are
            // assigned at the end.
            val oldCcChips = component.ccChipTextFieldState.chips.toMutableList()
            val oldBccChips = component.bccChipTextFieldState.chips.toMutableList()

            if (oldAccount != null) {
                // Remove the always cc/bcc chips of the previous account.
                val oldAccountPref = component.accountRepository.createAccountPreferences(oldAccount.emailAddress)
                // Passed in empty and read afterward as the previous account's always-add chips.
                val alwaysAddChips = mutableListOf<AddressChip>()
                val alwaysAddBccChips = mutableListOf<AddressChip>()
                component.setupAlwaysCcBcc(oldAccountPref, alwaysAddChips, oldAccount, alwaysAddBccChips)
                if (alwaysAddChips.isNotEmpty() || alwaysAddBccChips.isNotEmpty()) {
                    // Chips are matched by address only, so a chip the user typed with the same
                    // address as an always-cc entry is removed too.
                    oldCcChips.removeIf { item -> alwaysAddChips.find { it.address == item.address } != null }
                    oldBccChips.removeIf { item -> alwaysAddBccChips.find { it.address == item.address } != null }
                }
            }

            // Suspends until the IO-dispatched closure finishes, so the signature and chip updates
            // always follow it.
            withContext(Dispatchers.IO, DefaultComposeComponentOnAccountSendMailAsChangeClosure1x3(component, account))

            // Update signature.
            val maker = ComposeSignatureMaker(
                component.argument.composeType,
                account,
                null,
                false,
                null
            )
            val signature = maker.create()
            val controller = component.editorComponent.controller
            // A null signature leaves the editor's current signature as it is.
            if (signature != null) {
                controller.updateSignature(signature.html)
            }

            // Setup always cc and bcc.
            val alwaysCc = mutableListOf<AddressChip>()
            val alwaysBcc = mutableListOf<AddressChip>()
            component.setupAlwaysCcBcc(accountPref, alwaysCc, account, alwaysBcc)

            // Appended without a duplicate check, so an address already kept from before would
            // appear twice.
            oldCcChips.addAll(alwaysCc)
            oldBccChips.addAll(alwaysBcc)

            component.ccChipTextFieldState.chips = oldCcChips
            component.bccChipTextFieldState.chips = oldBccChips
        } else {
            // If account is same, only update schedule send.
            component.setupScheduleSend(account)
        }

        // Default takes the stored preference value as is, External takes its own reply-to or "",
        // and Internal and Group clear it.
        val replyTo = when (sendMailAs) {
            is SendMailAs.Default -> accountPref.replyTo.ifEmpty { "" }
            is SendMailAs.External -> sendMailAs.replyTo ?: ""
            is SendMailAs.Internal -> ""
            is SendMailAs.Group -> ""
        }

        component._replyTo.emit(replyTo)

        // Update from address.
        if (sendMailAs.emailAddress == account.emailAddress) {
            val senderName = account.senderName
            // The account's sender name wins over the send-as name when present; if it is null,
            // the send-as name is used.
            val name = senderName ?: sendMailAs.name

            val address = Address(name, sendMailAs.emailAddress).toString()
            component._fromAddress.emit(address)
        } else {
            val address = Address(sendMailAs.name, sendMailAs.emailAddress).toString()
            component._fromAddress.emit(address)
        }
    }
}
