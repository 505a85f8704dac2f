/*
 * Creates a fresh IMAP account for each test, marked with a random tag, and saves it with a
 * contacts mailbox through ServiceLocator. It then clears any contacts the store already holds for
 * that mailbox id, and exposes the UI account and a synced PersonalContactFolder for it. A proxy
 * router answers every AppRouter call without acting, so components can be built without windows.
 * personalList builds a contacts pane on the main dispatcher, switches it to the personal tab and
 * waits until that tab is current. It then asks the pane for the list component of the fixture
 * folder, or of the pane's all-accounts folder.
 */
package so.rework.app.ui.screens.contacts

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.virtual.Account
import java.lang.reflect.Proxy
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.ui.screens.contacts.toolbar.ContactsTabType
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.PersonalContactFolder
import so.rework.app.ui.screens.base.component.DefaultToastComponent
import so.rework.app.ui.screens.contacts.list.ContactListConfig
import so.rework.app.ui.screens.contacts.list.personal.DefaultPersonalContactListComponent
import so.rework.app.ui.windows.AppRouter

/** An account of its own with one synced contacts folder, so tests don't see each other's contacts. */
class ContactsFixture(smtpPort: Int = 0) {
    /**
     * Eight characters of a random UUID. It goes into the address, display name and mailbox name,
     * so tests can filter the shared store down to their own rows by it.
     */
    val tag: String = UUID.randomUUID().toString().take(8)
    val entity: AccountEntity
    val account: Account
    val folder: PersonalContactFolder

    /** A router that opens no windows. */
    val router: AppRouter = Proxy.newProxyInstance(AppRouter::class.java.classLoader, arrayOf(AppRouter::class.java)) { proxy, m, args ->
        when {
            // Object methods are answered by identity, so the proxy behaves in maps and equality
            // checks; a null result for the primitive hashCode or equals return would throw on
            // unboxing.
            m.name == "hashCode" -> System.identityHashCode(proxy)
            m.name == "equals" -> proxy === args?.get(0)
            m.name == "toString" -> "test router"
            // Any other method with a primitive boolean result gets false, since null cannot be
            // returned where a primitive is expected.
            m.returnType == java.lang.Boolean.TYPE -> false
            // Seen through reflection, a suspend function takes a Continuation as its last
            // argument. Returning Unit gives such a call an immediate result instead of
            // suspending.
            args?.lastOrNull() is Continuation<*> -> Unit
            else -> null
        }
    } as AppRouter

    /**
     * The account must be saved first: its id is needed as the mailbox's accountKey and as the
     * folder's accountKey.
     */
    init {
        entity = AccountEntity(
            emailAddress = "me-$tag@example.test", displayName = "Me $tag", protocolType = AccountProtocolType.IMAP,
        )
        // Host auths are set only when a port is given. Receiving points at port 1 on loopback,
        // and sending points at the given port, so a test can send through a local SMTP server.
        // With the default 0 the account has none.
        if (smtpPort > 0) {
            entity.hostAuthRecv = HostAuthEntity(protocol = "imap", address = "127.0.0.1", port = 1)
            entity.hostAuthSend = HostAuthEntity(protocol = "smtp", address = "127.0.0.1", port = smtpPort)
        }
        // The id returned by saveAccount is written back into entity, so everything below sees the
        // stored account.
        entity.id = ServiceLocator.accountRepository.saveAccount(entity)
        val mailbox = MailStore.addMailbox(
            MailboxEntity(accountKey = entity.id, displayName = "Contacts $tag", type = MailboxType.CONTACTS, syncInterval = 1)
        )
        // Mailbox ids start again in each test JVM, the contacts store is kept: drop an earlier run's contacts of this folder.
        val store = ServiceLocator.contactsProvider
        store.deleteLocalContacts(store.queryPeople(mailbox.id).map { it.id.toString() }, mailbox.id, false)
        // Mapped after the id is set, so the UI account carries the stored id.
        account = toUiMapper(entity)
        // Mirrors the mailbox just added, so mailboxId is always set; tests rely on this when they
        // use folder.mailboxId!!.
        folder = PersonalContactFolder(
            name = mailbox.displayName, accountKey = entity.id, mailboxType = mailbox.type, mailboxId = mailbox.id,
            isSync = true, color = 0, accountEmailAddress = entity.emailAddress,
        )
    }

    /**
     * Each call makes a new context with its own LifecycleRegistry; components built from
     * different calls share none.
     */
    fun context() = DefaultComponentContext(LifecycleRegistry())

    /** The personal contact list as the contacts pane creates it for [folder], or for the pane's all-accounts folder. */
    suspend fun personalList(allAccounts: Boolean = false): DefaultPersonalContactListComponent = withContext(Dispatchers.Main) {
        // The whole body runs on Dispatchers.Main, where the pane and its child components are
        // created.
        val pane = DefaultCompanyContactsPaneComponent(
            componentContext = context(),
            appRouter = router,
            toastComponent = DefaultToastComponent(router, ServiceLocator),
            appPane = AppPane.ContactsPane,
        )
        pane.onSelectTab(ContactsTabType.Personal)
        // Polls every 10 ms until the tab switch has taken effect. If it does not within 10 s,
        // withTimeout throws and the test fails.
        withTimeout(10_000) { while (pane.getCurrentContactsTab() != ContactsTabType.Personal) delay(10) }
        val shown = if (allAccounts) pane.personalAllAccounts else folder
        // The cast assumes the pane returns its default personal list implementation for a
        // PersonalContacts config.
        pane.listComponent(ContactListConfig.PersonalContacts(account, shown), context()) as DefaultPersonalContactListComponent
    }
}
