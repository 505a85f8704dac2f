/*
 * Drives the add-account flow end to end against a real GreenMail server. A router built on the
 * main dispatcher opens an add-account window. Each test then advances its setup stack by calling
 * the active step's component and polling until the expected child becomes active. GreenMail is
 * started before each test with one user whose password is "secret", so each server check passes
 * or fails on the password entered. Results are read back from ServiceLocator repositories and
 * from the components' state and dialog flows, and every wait is bounded by withTimeout.
 */
package so.rework.app.ui.screens.account

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.login_failed_title
import app.rendavan.desktop.webview.RealWebViewEngine
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import com.icegreen.greenmail.util.ServerSetupTest
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.AppWindowState
import so.rework.app.ui.screens.AppComponent
import so.rework.app.ui.screens.DefaultAppComponent
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.account.setup.AccountSetupComponent.Child
import so.rework.app.ui.screens.account.setup.AddAccountComponent
import so.rework.app.ui.screens.account.setup.basic.incoming.BasicAccountIncomingComponent
import so.rework.app.ui.windows.AddAccountWindow
import so.rework.app.ui.windows.DefaultAppRouter

/** Adding an account as settings opens it: the router's add-account window, its setup steps, a real GreenMail server. */
class AccountSetupTest {
    // The start command passes the app folder (-Dapp.dir) that the web engine reads.
    init { if (System.getProperty("app.dir") == null) System.setProperty("app.dir", System.getProperty("user.home") + "/app") }

    /**
     * Dynamic ports are chosen at start; the steps read them back through mail.imap.port and
     * mail.smtp.port.
     */
    private val mail = GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP))
    /**
     * The nanoTime suffix makes the address unique per test instance, so the account looked up by
     * address later is the one this run saved.
     */
    private val email = "ann${System.nanoTime()}@rendavan.test"

    /**
     * Login id equals the address and the password is "secret"; entering "wrong" makes the IMAP or
     * SMTP check fail authentication.
     */
    @BeforeTest fun start() { mail.start(); mail.setUser(email, email, "secret") }
    @AfterTest fun stop() = mail.stop()

    /**
     * Set by openSetup; the first test reads it to wait for the add-account window to close.
     */
    private lateinit var router: DefaultAppRouter

    /**
     * The router and its web engine are created on Dispatchers.Main, and the engine is initialised
     * before the router receives it.
     */
    private suspend fun newRouter() = withContext(Dispatchers.Main) {
        DefaultAppRouter(RealWebViewEngine().apply { initEngine() }, null, AppWindowClass.Main) {}
    }

    /** The setup of a freshly opened add-account window. */
    private suspend fun openSetup(): AddAccountComponent {
        router = newRouter()
        router.addAccount()
        // addAccount does not return the window, so this waits up to 20 s for an AddAccountWindow
        // to appear in the router's window list.
        val window = withTimeout(20_000) { router.windows.first { list -> list.any { it is AddAccountWindow } } }
        return window.filterIsInstance<AddAccountWindow>().single().rootComponent
    }

    /**
     * Polls every 50 ms until the setup stack's active child is a T, then returns it; reified lets
     * the is-check see T at run time, and the wait fails after 20 s.
     */
    private suspend inline fun <reified T : Child> AddAccountComponent.step(): T = withTimeout(20_000) {
        while (accountSetupComponent.stack.value.active.instance !is T) delay(50)
        accountSetupComponent.stack.value.active.instance as T
    }

    /** Landing → basic → "enter servers" → incoming IMAP checked on GreenMail. */
    private suspend fun incoming(setup: AddAccountComponent, password: String): BasicAccountIncomingComponent {
        // The landing step receives the address, the basic step chooses manual entry, and the
        // incoming-server step becomes active.
        withContext(Dispatchers.Main) { setup.step<Child.Landing>().component.onNext(email, null) }
        withContext(Dispatchers.Main) { setup.step<Child.Basic>().component.onManual() }
        val incoming = setup.step<Child.Incoming>().component
        withContext(Dispatchers.Main) {
            // Points the incoming step at GreenMail's IMAP port on loopback without security;
            // nothing is checked until onNext.
            incoming.updateState(
                incoming.uiState.value.copy(
                    serverAddress = "127.0.0.1", port = mail.imap.port, securityType = SecurityType.None,
                    loginId = email, password = password,
                )
            )
        }
        return incoming
    }

    @Test
    fun anImapAccountIsCheckedNamedSavedAndItsFoldersSync(): Unit = runBlocking {
        // The message is delivered to GreenMail before the account exists.
        GreenMailUtil.sendTextEmail(email, "bob@rendavan.test", "Hello Ann", "first message", mail.smtp.serverSetup)
        val setup = openSetup()
        val incoming = incoming(setup, "secret")
        withContext(Dispatchers.Main) { incoming.onNext() }

        val outgoing = setup.step<Child.Outgoing>().component
        withContext(Dispatchers.Main) {
            outgoing.updateState(
                outgoing.uiState.value.copy(
                    serverAddress = "127.0.0.1", port = mail.smtp.port, securityType = SecurityType.None,
                    loginId = email, password = "secret",
                )
            )
            outgoing.onNext()
        }
        // The option step is accepted as shown, and the name step receives the display name that
        // is asserted below.
        withContext(Dispatchers.Main) { setup.step<Child.Option>().component.onNext() }
        withContext(Dispatchers.Main) { setup.step<Child.Name>().component.onNext("Ann Example") }

        // The add-account window closes once the named account is saved.
        withTimeout(20_000) { router.windows.first { list -> list.none { it is AddAccountWindow } } }
        // The saved account is looked up by address; !! fails the test if it was not saved.
        val saved = ServiceLocator.accountRepository.getAccount(email)!!
        assertEquals("Ann Example", saved.displayName)
        assertEquals(mail.imap.port, saved.hostAuthRecv?.port)
        assertEquals(mail.smtp.port, saved.hostAuthSend?.port)
        // Folders are stored after the save, so this polls every 200 ms for up to 30 s until a
        // mailbox whose server id or display name is INBOX, ignoring case, is listed.
        val folders = withTimeout(30_000) {
            var list = ServiceLocator.mailboxRepository.getMailboxesForSync(saved.id).orEmpty()
            while (list.none { it.serverId.equals("INBOX", true) || it.displayName.equals("INBOX", true) }) {
                delay(200); list = ServiceLocator.mailboxRepository.getMailboxesForSync(saved.id).orEmpty()
            }
            list
        }
        assertTrue(folders.isNotEmpty())
    }

    /** BaseComponent's dialogs on a real step: progress while the server is checked, then the login error; SMTP likewise. */
    @Test
    fun aWrongPasswordShowsProgressThenTheLoginFailedErrorAtEachServer(): Unit = runBlocking {
        val setup = openSetup()
        val incoming = incoming(setup, "wrong")
        // UNDISPATCHED subscribes before onNext runs, so a Loading state that is replaced quickly
        // is not missed by a later subscriber of the state flow.
        val loading = async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            withTimeout(20_000) { incoming.progressDialog.first { it is ProgressDialogState.Loading } }
        }
        withContext(Dispatchers.Main) { incoming.onNext() }
        loading.await()
        // Waits for the first non-null error dialog; !! only satisfies the type.
        val error = withTimeout(20_000) { incoming.errorDialog.first { it != null } }!!
        assertEquals(MessagingException.AUTHENTICATION_FAILED, error.exception?.exceptionType)
        assertEquals(StringValue(Res.string.login_failed_title), error.title)
        // After the error, progress ends in Done and the stack stays on the incoming step.
        withTimeout(10_000) { incoming.progressDialog.first { it is ProgressDialogState.Done } }
        assertIs<Child.Incoming>(setup.accountSetupComponent.stack.value.active.instance)

        withContext(Dispatchers.Main) {
            // The error is closed before the corrected password is checked again, which then moves
            // on to the outgoing step.
            incoming.closeError()
            incoming.updateState(incoming.uiState.value.copy(password = "secret"))
            incoming.onNext()
        }
        val outgoing = setup.step<Child.Outgoing>().component
        withContext(Dispatchers.Main) {
            outgoing.updateState(
                outgoing.uiState.value.copy(
                    serverAddress = "127.0.0.1", port = mail.smtp.port, securityType = SecurityType.None,
                    loginId = email, password = "wrong",
                )
            )
            outgoing.onNext()
        }
        // The SMTP check with the wrong password gives the same authentication error and keeps the
        // outgoing step active.
        val smtpError = withTimeout(20_000) { outgoing.errorDialog.first { it != null } }!!
        assertEquals(MessagingException.AUTHENTICATION_FAILED, smtpError.exception?.exceptionType)
        assertIs<Child.Outgoing>(setup.accountSetupComponent.stack.value.active.instance)
    }

    @Test
    fun theLandingRefusesAnEmptyAddress(): Unit = runBlocking {
        val setup = openSetup()
        val landing = setup.step<Child.Landing>().component
        // continueEnable follows checkEmailField: true for the address, then false once the field
        // is empty.
        withContext(Dispatchers.Main) { landing.checkEmailField(email) }
        withTimeout(10_000) { landing.continueEnable.first { it } }
        withContext(Dispatchers.Main) { landing.checkEmailField("") }
        withTimeout(10_000) { landing.continueEnable.first { !it } }
        // Manual entry with an empty address neither moves on nor starts loading within half a
        // second.
        withContext(Dispatchers.Main) { landing.onManual("") }
        delay(500)
        assertIs<Child.Landing>(setup.accountSetupComponent.stack.value.active.instance)
        assertFalse(landing.progressDialog.value is ProgressDialogState.Loading)
    }

    @Test
    fun theWelcomeOfAFirstStartOpensTheSetupOnceTheTermsAreTicked(): Unit = runBlocking {
        // The app component starts at its Welcome config and uses the same router.
        val router = newRouter()
        val app = withContext(Dispatchers.Main) {
            DefaultAppComponent(
                DefaultComponentContext(LifecycleRegistry()), AppWindowState.FixedScreen, RealWebViewEngine(), router,
                AppWindowClass.Main, DefaultAppComponent.Config.Welcome,
            )
        }
        val welcome = (app.stack.value.active.instance as AppComponent.Child.Welcome).component
        withContext(Dispatchers.Main) { welcome.onNext() }
        // Without the terms ticked, onNext stays on Welcome; these checks run right after the
        // call, with no wait.
        assertIs<AppComponent.Child.Welcome>(app.stack.value.active.instance)
        withContext(Dispatchers.Main) { welcome.updateChecked(true); welcome.onNext() }
        assertIs<AppComponent.Child.AccountSetup>(app.stack.value.active.instance)
        // Moving past Welcome stores that the welcome screen is no longer shown.
        assertFalse(ServiceLocator.preferenceRepository.getShowWelcomeScreen())
    }
}
