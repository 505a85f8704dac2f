/*
 * Shared fixture for the mail tests. One GreenMail server with SMTP and IMAP on dynamic ports
 * starts on first use and stops in a JVM shutdown hook. mailbox() adds a uniquely named server
 * user and saves a matching IMAP/SMTP account in the program's repository. Mailbox writes messages
 * straight into the user's folders through GreenMail's IMAP host manager, without going through
 * SMTP. pane() and openFolder() build the mail pane on the main dispatcher and drive it to an
 * account's folder list, and the engine is created once and shared.
 */
package so.rework.app.ui.screens.mail

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import com.icegreen.greenmail.user.GreenMailUser
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.icegreen.greenmail.util.ServerSetupTest
import app.rendavan.desktop.webview.RealWebViewEngine
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import jakarta.mail.Flags
import jakarta.mail.Message
import jakarta.mail.Session
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.util.Date
import java.util.Properties
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.globalfocus.DefaultFocusObserver
import so.rework.app.ui.model.store.AiStateStore
import so.rework.app.ui.screens.base.RecentSearchComponentImpl
import so.rework.app.ui.screens.base.component.DefaultToastComponent
import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawerComponent
import so.rework.app.ui.screens.mail.list.DefaultMailListComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.PreviewAppRouter

/** GreenMail on loopback as the IMAP server of the mail tests, one mailbox user per test. */
internal object MailServer {
    /**
     * Numbers the mailboxes so each user's address and display name differ within one run.
     */
    private val count = AtomicInteger()

    /**
     * Started at most once per JVM, when first touched. Dynamic ports avoid clashes with anything
     * already listening on the usual test ports.
     */
    val greenMail: GreenMail by lazy {
        GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP)).also {
            it.start()
            Runtime.getRuntime().addShutdownHook(Thread { it.stop() })
        }
    }

    /**
     * Pairs the GreenMail user with the account entity as read back from the repository after
     * saving.
     */
    class Mailbox(val user: GreenMailUser, val account: AccountEntity) {
        private val host get() = greenMail.managers.imapHostManager
        /**
         * INBOX is reached through getInbox; every other name is looked up as a folder of this
         * user.
         */
        fun folder(name: String) = if (name == "INBOX") host.getInbox(user) else host.getFolder(user, name)

        /** Delivers a message to INBOX, with [file] (name and bytes) attached when given. */
        fun deliver(subject: String, time: Long, seen: Boolean = false, from: String = "Ann Sender <ann@localhost>", body: String = "Body of $subject", file: Pair<String, ByteArray>? = null) {
            // Without a file, the message is a plain text body. With one, it is a multipart of
            // that text plus an application/octet-stream attachment named file.first.
            val message = MimeMessage(Session.getInstance(Properties()))
            message.setFrom(from)
            message.setRecipients(Message.RecipientType.TO, account.emailAddress)
            message.subject = subject
            message.sentDate = Date(time)
            if (file == null) {
                message.setText(body)
            } else {
                message.setContent(MimeMultipart(
                    MimeBodyPart().apply { setText(body) },
                    MimeBodyPart().apply { setContent(file.second, "application/octet-stream"); fileName = file.first; disposition = MimeBodyPart.ATTACHMENT },
                ))
            }
            // saveChanges updates the MIME headers before the message is appended.
            message.saveChanges()
            // The append date is the same time as the sent date, and SEEN is set only when seen is
            // true.
            folder("INBOX").appendMessage(message, if (seen) Flags(Flags.Flag.SEEN) else Flags(), Date(time))
        }

        /** The id of the message [subject] once a sync has stored it. */
        suspend fun syncedMessageId(subject: String): Long = withTimeout(30_000) {
            // Finds the first stored message with this account and subject; with duplicate
            // subjects, whichever the store yields first wins.
            fun find() = MailStore.messages.values.firstOrNull { it.accountKey == account.id && it.subject == subject }
            while (find() == null) delay(100)
            // find() runs once more after the loop has seen a match, and its id is returned.
            find()!!.id
        }
    }

    /** A new server user with [folders] besides INBOX and its IMAP account saved in the program's account store. */
    fun mailbox(vararg folders: String): Mailbox {
        // The counter and nanoTime together make the address unique even across runs that reuse
        // one GreenMail server.
        val n = count.incrementAndGet()
        val email = "reader$n.${System.nanoTime()}@localhost"
        // The address serves as both email and login, and every user has the same password.
        val user = greenMail.setUser(email, email, "secret")
        // Extra folders are created on the server before the account is saved, so the first sync
        // can see them.
        folders.forEach { greenMail.managers.imapHostManager.createMailbox(user, it) }
        val entity = AccountEntity(emailAddress = email, displayName = "Reader $n", protocolType = AccountProtocolType.IMAP)
        // Receiving goes to loopback on GreenMail's dynamic IMAP port and sending to its SMTP
        // port, with the same credentials as the server user.
        entity.hostAuthRecv = HostAuthEntity(protocol = "imap", address = "127.0.0.1", port = greenMail.imap.port, loginId = email, password = SecureString("secret"))
        entity.hostAuthSend = HostAuthEntity(protocol = "smtp", address = "127.0.0.1", port = greenMail.smtp.port, loginId = email, password = SecureString("secret"))
        val id = ServiceLocator.accountRepository.saveAccount(entity)
        // The account is read back by the id saveAccount returned, so the Mailbox holds the stored
        // entity.
        return Mailbox(user, ServiceLocator.accountRepository.getAccount(id)!!)
    }

    val appRouter: AppRouter = PreviewAppRouter()

    /** The browser engine the program starts (JxBrowser stand-in), with the app folder it reads set. */
    val engine by lazy {
        // app.dir is set only when it is absent, defaulting to an "app" folder under the user's
        // home.
        if (System.getProperty("app.dir") == null) System.setProperty("app.dir", File(System.getProperty("user.home"), "app").path)
        RealWebViewEngine().also { it.initEngine() }
    }

    /** The mail pane as the main pane creates it. */
    suspend fun pane(router: AppRouter = appRouter): DefaultMailPaneComponent = withContext(Dispatchers.Main) {
        // The pane gets its own resumed lifecycle. Each call builds a separate pane with new
        // toast, search, focus and AI-state helpers.
        val lifecycle = LifecycleRegistry().also { it.resume() }
        DefaultMailPaneComponent(
            componentContext = DefaultComponentContext(lifecycle),
            webViewEngine = engine,
            appRouter = router,
            appPane = AppPane.MailPane,
            toastComponent = DefaultToastComponent(router, ServiceLocator),
            recentSearchComponent = RecentSearchComponentImpl(ServiceLocator.createSearchRecentSuggestionRepository(appPane = AppPane.MailPane)),
            focusObserver = DefaultFocusObserver(),
            aiStateStore = AiStateStore(CoroutineScope(SupervisorJob() + Dispatchers.IO), ServiceLocator) {},
        )
    }

    /** Waits for the account's folder [type] in the pane, picks it in the drawer and returns the list the pane shows for it. */
    suspend fun openFolder(pane: DefaultMailPaneComponent, accountId: Long, type: Int = Folder.TYPE_INBOX, name: String? = null): DefaultMailListComponent {
        // Waits up to 30 seconds for a matching folder among the pane's folders, then takes the
        // first match from that same emission. A null name matches any name.
        val folder = withTimeout(30_000) {
            pane.folders.first { list -> list.any { it.accountId == accountId && it.type == type && (name == null || it.name == name) } }
        }.first { it.accountId == accountId && it.type == type && (name == null || it.name == name) }
        // Waits for the drawer slot to hold its navigation drawer before selecting in it.
        val drawer = withTimeout(10_000) { pane.drawerSlot.subscribeFirst() }
        withContext(Dispatchers.Main) { drawer.onItemSelected(folder) }
        // Polls the list slot until it holds a mail list whose current folder is the one just
        // picked, so a list still showing an earlier folder is never returned.
        return withTimeout(10_000) {
            var list: DefaultMailListComponent? = null
            while (list == null) {
                list = withContext(Dispatchers.Main) { pane.children.value.listChild?.instance as? DefaultMailListComponent }
                    ?.takeIf { it.currentFolder.value.id == folder.id }
                if (list == null) kotlinx.coroutines.delay(50)
            }
            list
        }
    }

    /**
     * Reads the slot on the main dispatcher every 50 ms until it has a child and returns that
     * child. It has no timeout of its own; the caller wraps it in one.
     */
    private suspend fun com.arkivanov.decompose.value.Value<com.arkivanov.decompose.router.slot.ChildSlot<*, NavigationMailDrawerComponent>>.subscribeFirst(): NavigationMailDrawerComponent {
        while (true) {
            withContext(Dispatchers.Main) { value.child?.instance }?.let { return it }
            kotlinx.coroutines.delay(50)
        }
    }
}
