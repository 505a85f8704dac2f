// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment

data class UiComposeForm(
    val account: Account,
    val composeType: ComposeType = ComposeType.New,
    val subject: String? = null,
    val toAddresses: List<String> = emptyList(),
    val ccAddresses: List<String> = emptyList(),
    val bccAddresses: List<String> = emptyList(),
    val attachments: List<Attachment> = emptyList(),
    val isIndividualRecipient: Boolean = false,
    val sendMailAs: SendMailAs? = null,
    val signatureKey: String? = null,
    val scheduleSendTime: Long = 0L,
    val scheduledEmail: Boolean = false,
    val linkShareHtml: String? = null,
    val isDeliveryChecked: Boolean = false,
    val isReadReceiptChecked: Boolean = false,
    val priority: Int = 1,
    val replyTo: String? = null,
    val isSecuritySignChecked: Boolean = false,
    val isIRMChecked: Boolean = false,
    val irmTemplate: IRMTemplate? = null,
    val sensitivity: Int = 0,
)
