/*
 * Puts one message on an in-process GreenMail IMAP and SMTP server and saves an IMAP account
 * pointing at it. It checks that no inbox exists yet, then calls onStartApp. It polls every 200 ms
 * until the inbox exists and holds that message, failing after 40 seconds. The server is stopped
 * in any case.
 */
package so.rework.app.data

import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import com.icegreen.greenmail.util.ServerSetupTest
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import kotlin.test.Test
import kotlin.test.assertNull
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** The start of the program (ServiceLocator.onStartApp) syncs a saved IMAP account whose folders and messages are not in memory. */
class StartSyncTest {

    @Test
    fun aSavedImapAccountGetsItsInboxAndMessagesAfterTheStart(): Unit = runBlocking {
        // Dynamic ports keep this server from clashing with fixed ports already in use.
        val server = GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP)).also { it.start() }
        try {
            // nanoTime makes the address new on every run, so the account and its mailboxes start
            // empty.
            val email = "restart.${System.nanoTime()}@localhost"
            val user = server.setUser(email, email, "secret")
            user.deliver(GreenMailUtil.createTextEmail(email, "ann@localhost", "Kept on the server", "body", server.smtp.serverSetup))
            val account = AccountEntity(emailAddress = email, displayName = "Restart", protocolType = AccountProtocolType.IMAP)
            account.hostAuthRecv = HostAuthEntity(protocol = "imap", address = "127.0.0.1", port = server.imap.port, loginId = email, password = SecureString("secret"))
            account.hostAuthSend = HostAuthEntity(protocol = "smtp", address = "127.0.0.1", port = server.smtp.port, loginId = email, password = SecureString("secret"))
            val id = ServiceLocator.accountRepository.saveAccount(account)
            val mailboxes = ServiceLocator.mailboxRepository
            // Before the start nothing has created the inbox, so finding it later shows that the
            // start ran the sync.
            assertNull(mailboxes.getMailboxByAccountIdAndType(id, MailboxType.INBOX))

            ServiceLocator.onStartApp()

            withTimeout(40_000) {
                // The chain is true only when the inbox exists and holds a message with that
                // subject. Null or false keeps the loop polling.
                while (mailboxes.getMailboxByAccountIdAndType(id, MailboxType.INBOX)
                        ?.let { inbox -> MailStore.messagesIn(inbox.id).any { it.subject == "Kept on the server" } } != true) delay(200)
            }
        } finally {
            server.stop()
        }
    }
}
