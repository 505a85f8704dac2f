// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment

class UiEmail(
    var id: Long,
    val account: Account,
    var draftType: Int,
) {
    var subject: String? = null
    var to: String? = null
    var cc: String? = null
    var bcc: String? = null
    var from: String = ""
    var fromDisplayName: String = ""
    var customFromAddress: String? = null
    var replyTo: String? = null
    var messageFlags: Int = 0
    var flagTracking: Int = 0
    var priority: Int = 1
    var sensitivity: Int = 0
    var classification: String? = null
    var isIndividualRecipient: Boolean = false
    var irmId: String? = null
    var irmName: String? = null
    var irmDescription: String? = null
    var irmPolicyFlags: Long = 0L
    var delaySendType: Int = 0
    var delaySendTime: Long = 0L
    var signatureKey: String? = null

    @get:JvmName("bodyHtmlOrNull")
    var bodyHtml: String? = null
    var bodyText: String? = null
    var bodyRefHtml: String? = null
    var appendRefMessageContent: Boolean = false
    var quotedTextOffset: Int = 0
    var isOriginalMessageModified: Boolean = false
    var requestFetchOriginalMessage: Boolean = false
    var refMessageId: Long = -1L
    var sendMailAs: SendMailAs? = null
    var inlineFiles: List<InlineImage> = emptyList()

    @get:JvmName("attachmentsOrNull")
    var attachments: List<Attachment>? = null

    fun getBodyHtml(): String = bodyHtml.orEmpty()

    fun getAttachments(): List<Attachment> = attachments.orEmpty()

    override fun toString(): String = "UiEmail(id=$id, draftType=$draftType, subject=$subject, to=$to)"
}
