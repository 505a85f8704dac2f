/*
 * Holds the to, cc and bcc address lists, and any of them may be null.
 */
package so.rework.app.ui.model

import com.ninefolders.hd3.domain.entity.values.Address

data class RecipientItems(
    val toList: List<Address>?,
    val ccList: List<Address>?,
    val bccList: List<Address>?
)
