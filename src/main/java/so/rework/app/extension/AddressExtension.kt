/*
 * Extension helpers that turn address strings and contact models into Address lists and display
 * text for the UI. toFriendlyString uses getDomainFilter to compare the sender with the account.
 * toChip picks chip text and color after asking SearchContactsManager whether the address is
 * internal.
 */
package so.rework.app.extension

import android.text.TextUtils
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.manager.SearchContactsManager
import com.ninefolders.hd3.domain.model.Email
import com.ninefolders.hd3.domain.model.Emails
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import so.rework.app.data.manager.EmailAddressValidator
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxChipBgColor

/**
 * Returns the name, or the address when the name is missing or empty.
 * */
fun Address.safeName(): String {
    val n = name ?: return address
    return n.ifEmpty { return address }
}

/**
 * Null or empty input gives an empty list. Each string that parses to at least one address adds
 * only its first, and strings that parse to nothing are dropped.
 */
fun Collection<String>?.toAddressList(): List<Address> {
    return this
        ?.takeIf { it.isNotEmpty() }
        ?.map { Address.parse(it) }
        ?.filter { it.isNotEmpty() }
        ?.map { it.first() }
        ?: emptyList()
}

fun String?.toFriendlyString(accountEmailAddress: String?) : String? {
    var result = this
    if (!TextUtils.isEmpty(this)) {
        val fromAddresses = Address.parse(this)
        // Only a single parsed sender is shortened; several senders or a null parse return the
        // text unchanged.
        if ((fromAddresses != null && fromAddresses.size == 1)) {
            val accountDomain: String = accountEmailAddress.getDomainFilter()
            val fromAddressDomain: String = fromAddresses[0].address.getDomainFilter()

            // Compares the "@domain" suffixes, ignoring case; if neither address has an '@', both
            // suffixes are "" and the friendly form is still used.
            val shouldUseFriendlyString: Boolean = accountDomain.equals(fromAddressDomain, ignoreCase = true)
            if (shouldUseFriendlyString) {
                // same domain, we'll use FriendlyString instead
                result = Address.toFriendlyString(fromAddresses, "; ")
            }
        }
        // do nothing if we have muti-sender
    }
    return result
}

fun String?.cleanUpString(removeEmptyDoubleQuotes: Boolean) : Any? {
    return this?.let { s: String ->
        if (!TextUtils.isEmpty(s)) {
            // Removes each adjacent pair of double quotes before HTML encoding, so ""Bob becomes
            // Bob.
            val settingedVal: String = if (removeEmptyDoubleQuotes) {
                s.replace("\"\"","")
            } else {
                s
            }
            TextUtils.htmlEncode(settingedVal)
        } else {
            ""
        }
    } ?: ""
}

fun String?.getDomainFilter(): String {
    return this?.let {
        val index = this.indexOf('@')
        if (index != -1) {
            this.substring(index, it.length).trim()
        } else {
            ""
        }
    } ?: ""
}

fun Address.toChip(account: Account, searchContactManager: SearchContactsManager): AddressChip {
    // Blocks the calling thread until the check finishes on the IO dispatcher.
    val isInternal = runBlocking(context = Dispatchers.IO) {
        searchContactManager.internalContactChecker(account.emailAddress, address)
    }

    val displayName = if (isInternal) {
        toFriendly()
    } else {
        toString()
    }

    // Internal contacts get the normal color; external ones are highlighted when the validator
    // accepts the address and marked as errors otherwise.
    val bgColor: OxChipBgColor = if (isInternal) {
        OxChipBgColor.Normal
    } else {
        if (EmailAddressValidator().isValid(address)) {
            OxChipBgColor.Highlight
        } else {
            OxChipBgColor.Error
        }
    }

    return AddressChip(displayName, this, bgColor)
}

fun Emails.toAddressList(): List<Address> {
    if (emails.isEmpty()) return emptyList()
    return emails.map { element -> Address(element.name, element.email) }
}
