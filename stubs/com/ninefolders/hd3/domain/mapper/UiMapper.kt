// Stand-in for the maker's core library (com.ninefolders.hd3.domain.mapper): entities to the models the screens show.
package com.ninefolders.hd3.domain.mapper

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.manager.StringManager
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Folder

fun AccountEntity.toUiMapper(): Account = Account().also { a ->
    a.id = id
    a.emailAddress = emailAddress
    a.displayName = displayName
    a.senderName = senderName
    a.protocolType = protocolType
    a.flags = flags
    a.accountColor = accountColor
    a.defaultSendMailAsId = defaultSendMailAsId
    a.signatureKey = signatureKey
    a.replySignatureKey = replySignatureKey
    // The account's own From (a snapshot without replyFroms, so the data class does not hold itself).
    a.replyFroms = com.ninefolders.hd3.domain.model.virtual.ReplyFromAccount(a.copy(), emailAddress, senderName ?: displayName)
}

@JvmName("toUiMapperOfAccount")
fun toUiMapper(entity: AccountEntity): Account = entity.toUiMapper()

fun CategoryEntity.toUiMapper(): Category = Category(name = name, color = color, id = id)

@JvmName("toUiMapperOfCategory")
fun toUiMapper(entity: CategoryEntity): Category = entity.toUiMapper()

fun MailboxEntity.toUiMapper(stringManager: StringManager): Folder = Folder().also { f ->
    f.id = id
    f.accountId = accountKey
    f.type = type
    f.name = displayName ?: stringManager.getFolderName(type)
}
