// Stand-in for the maker's core library (com.ninefolders.hd3.data.EngineFactoryImpl): the send-mail handler that hands a queued send to the account's sync of its outbox.
package com.ninefolders.hd3.data

import android.content.Context
import android.os.Bundle
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.EasIntents
import com.ninefolders.hd3.domain.engine.IEngineFactory
import com.ninefolders.hd3.domain.engine.SendMailHandler
import java.util.concurrent.ConcurrentHashMap

class EngineFactoryImpl(private val context: Context, private val factory: DomainFactory) : IEngineFactory {

    private val cancelled = ConcurrentHashMap.newKeySet<Long>()

    fun isCancelled(key: Long): Boolean = key in cancelled

    override val syncEngine: com.ninefolders.hd3.domain.service.IEngineService get() = factory.getOrCreateEngine("eas")

    override val sendMailHandler: SendMailHandler = object : SendMailHandler {
        override fun handleWork(action: String, extras: Bundle) {
            when (action) {
                EasIntents.Action.CANCEL_SEND_MAIL_INTENT_ACTION -> {
                    val key = extras.getLong("EXTRA_CANCEL_KEY", -1L)
                    if (key != -1L) cancelled.add(key)
                }
                EasIntents.Action.SEND_MAIL,
                EasIntents.Action.SEND_MAIL_RETRY,
                EasIntents.Action.OUTBOX_SEND_MAIL,
                EasIntents.Action.OUTBOX_SEND_MAIL_IMMEDIATELY -> {
                    val messageId = extras.getLong("EXTRA_MESSAGE_ID", -1L)
                    if (messageId != -1L && cancelled.remove(messageId)) return
                    val email = extras.getString("EXTRA_ACCOUNT_EMAIL") ?: return
                    val account = factory.accountRepository.getAccount(email) ?: return
                    factory.syncEngineEntryPointFactory.create(account).syncPending(extras)
                }
                else -> throw IllegalArgumentException("Unknown send-mail action: $action")
            }
        }
    }
}
