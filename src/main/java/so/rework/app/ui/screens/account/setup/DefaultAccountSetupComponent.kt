/*
 * Runs the account-setup wizard as a Decompose child stack: each Config subclass names one step,
 * child() builds that step's component, and each step's callbacks call private handlers here that
 * push, pop or replace configurations on the shared navigation. A typical path goes from Landing
 * to Manual, Basic or OAuth, chosen by a numeric server type, then through Incoming and Outgoing
 * for hand-entered servers, then Option and Name, after which onNextComplete receives the finished
 * account and policy. Incoming and Outgoing configs work out their form values from the account's
 * host-auth records when they are built. An account reported as incomplete starts directly at
 * Option.
 */
package so.rework.app.ui.screens.account.setup

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.router.stack.replaceAll
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.extension.getDomain
import com.ninefolders.hd3.domain.manager.AutoDetectResult
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import com.ninefolders.hd3.domain.platform.cypher.toSecureString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.model.ServerType
import so.rework.app.ui.model.SetupData
import so.rework.app.ui.model.SetupScreen
import so.rework.app.ui.screens.account.setup.basic.DefaultBasicAccountComponent
import so.rework.app.ui.screens.account.setup.basic.incoming.DefaultBasicAccountIncomingComponent
import so.rework.app.ui.screens.account.setup.basic.outgoing.DefaultBasicAccountOutgoingComponent
import so.rework.app.ui.screens.account.setup.landing.DefaultLandingAccountComponent
import so.rework.app.ui.screens.account.setup.manual.DefaultManualAccountComponent
import so.rework.app.ui.screens.account.setup.name.DefaultNameAccountComponent
import so.rework.app.ui.screens.account.setup.oauth.DefaultOAuthAccountComponent
import so.rework.app.ui.screens.account.setup.option.DefaultOptionAccountComponent
import so.rework.app.ui.screens.account.setup.AccountSetupComponent.Child
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.BasicHelpSetupComponent
import so.rework.app.ui.windows.AppRouter

/**
 * Owns the navigation for every setup step; exitApplication is only stored here, while
 * onNextComplete is called once the Name step finishes.
 */
class DefaultAccountSetupComponent(
    componentContext: ComponentContext,
    account: AccountEntity?,
    policy: PolicyEntity?,
    private val appRouter: AppRouter,
    internal val exitApplication: () -> Unit,
    val onNextComplete: (AccountEntity, PolicyEntity?) -> Unit
) : BaseComponent(componentContext), AccountSetupComponent {

    /**
     * Shared by all step callbacks; the stack never changes except through this navigation, so
     * every step transition goes through the handlers below.
     */
    internal val navigation = StackNavigation<Config>()

    /**
     * With serializer set to null, Decompose does not save the configurations, so the stack is not
     * restored after the process is recreated and starts again from initialConfiguration.
     */
    override val stack: Value<ChildStack<*, AccountSetupComponent.Child>> = childStack(
        source = navigation,
        serializer = null,
        initialConfiguration = if (account != null && account.isInComplete()) {
            // An existing account that reports itself incomplete goes straight to the options
            // step, with its policy carried along.
            Config.Option(account, policy)
        } else {
            Config.Landing
        },
        childFactory = ::child,
    )

    /**
     * Maps each configuration to its component and wires the callbacks; Incoming and Outgoing pass
     * the config itself as account so the child can read its precomputed info, and most steps pop
     * on back.
     */
    internal fun child(config: Config, componentContext: ComponentContext): AccountSetupComponent.Child =
        when (config) {
            is Config.Incoming -> Child.Incoming(
                DefaultBasicAccountIncomingComponent(
                    componentContext = componentContext,
                    appRouter = appRouter,
                    account = config,
                    onNext = { account, policy ->
                        onIncomingNext(config, account, policy)
                    },
                    onBack = {
                        navigation.pop()
                    },
                    helpComponent = BasicHelpSetupComponent(appRouter, SetupScreen.of(config.serverType))
                )
            )

            is Config.Outgoing -> Child.Outgoing(
                DefaultBasicAccountOutgoingComponent(
                    componentContext = componentContext,
                    account = config,
                    onNext = { account, policy ->
                        onOutgoingNext(account, policy)
                    },
                    onBack = {
                        navigation.pop()
                    },
                    helpComponent = BasicHelpSetupComponent(appRouter, null)
                )
            )

            is Config.Basic -> Child.Basic(
                DefaultBasicAccountComponent(
                    componentContext = componentContext,
                    setupData = config.setupData,
                    appRouter = appRouter,
                    onBack = {
                        navigation.pop()
                    },
                    onNext = { account, policy ->
                        onBasicNext(account, policy)
                    },
                    setServerType = { serverType, account ->
                        onBasicIncoming(serverType, account)
                    },
                    helpComponent = BasicHelpSetupComponent(appRouter, SetupScreen.of(config.serverType))
                )
            )

            // Landing has no back callback because it is normally the bottom of the stack; its two
            // callbacks differ only in how a missing auto-detect result is routed.
            Config.Landing -> Child.Landing(
                DefaultLandingAccountComponent(
                    componentContext,
                    onNext = { setupData ->
                        onLandingNext(setupData)
                    },
                    onManualSetup = { setupData ->
                        onLandingOtherSetup(setupData)
                    },
                    helpComponent = BasicHelpSetupComponent(appRouter, SetupScreen.Landing)
                )
            )

            is Config.Manual -> Child.Manual(
                DefaultManualAccountComponent(
                    componentContext = componentContext,
                    setupData = config.setupData,
                    onBack = {
                        navigation.pop()
                    },
                    onServerSelected = {
                        onManualServerSelected(config, it)
                    },
                    helpComponent = BasicHelpSetupComponent(appRouter, SetupScreen.Manual)
                )
            )

            is Config.OAuth -> Child.OAuth(
                DefaultOAuthAccountComponent(
                    componentContext = componentContext,
                    setupData = config.setupData,
                    appRouter = appRouter,
                    onBack = {
                        navigation.pop()
                    },
                    onNext = { account, policy ->
                        withContext(
                            Dispatchers.Main,
                            DefaultAccountSetupComponentChildClosure4x1(account, this, policy)
                        )
                    },
                    helpComponent = BasicHelpSetupComponent(appRouter, SetupScreen.of(config.serverType))
                )
            )

            is Config.Name -> Child.Name(
                DefaultNameAccountComponent(
                    componentContext = componentContext,
                    account = config.account,
                    policy = config.policy,
                    onNext = { account, policy ->
                        onNameNext(account, policy)
                    },
                    helpComponent = BasicHelpSetupComponent(appRouter, SetupScreen.Name)
                )
            )

            is Config.Option -> Child.Option(
                DefaultOptionAccountComponent(
                    componentContext = componentContext,
                    account = config.account,
                    policy = config.policy,
                    onBack = {
                        coroutineScope.launch(block = DefaultAccountSetupComponentChildClosure10x1(this, config))
                    },
                    onNext = { account, policy ->
                        onOptionNext(account, policy)
                    },
                    helpComponent = BasicHelpSetupComponent(appRouter, SetupScreen.Option)
                )
            )
        }

    /**
     * With no auto-detect result the user picks a server by hand; otherwise the numeric server
     * type decides between the basic and OAuth flows.
     */
    private fun onLandingNext(setupData: SetupData) {
        val autoDetect = setupData.autoDetect
        if (autoDetect == null) {
            navigation.push(Config.Manual(setupData))
        } else {
            // Type 4, or any type not listed, matches the empty branch, so nothing is pushed and
            // the landing screen stays.
            when (autoDetect.serverType) {
                // server types set up with basic authentication
                0,
                5,
                6 -> {
                    // For example, an auto-detected type 6 pushes Basic carrying that same type,
                    // and Basic later uses it to choose its help screen.
                    navigation.push(Config.Basic(setupData, autoDetect.serverType))
                }

                // server types set up with OAuth
                1,
                2,
                3,
                7,
                8,
                9,
                10,
                11 -> {
                    navigation.push(Config.OAuth(setupData, autoDetect.serverType))
                }

                else -> {
                }
            }
        }
    }

    /**
     * Same routing as onLandingNext, except that a null result or an unlisted type both end in
     * Manual instead of doing nothing.
     */
    private fun onLandingOtherSetup(setupData: SetupData) {
        // A null autoDetect makes the subject null, which matches no numbered branch and reaches
        // else, so the !! calls below cannot throw.
        when (setupData.autoDetect?.serverType) {
            // server types set up with OAuth
            1,
            8,
            3,
            7,
            9,
            2,
            10,
            11 -> {
                navigation.push(Config.OAuth(setupData, setupData.autoDetect!!.serverType))
            }

            // server types set up with basic authentication
            5,
            6,
            0 -> {
                navigation.push(Config.Basic(setupData, setupData.autoDetect!!.serverType))
            }

            else -> {
                navigation.push(Config.Manual(setupData))
            }
        }
    }

    /**
     * Pushed rather than replaced, so back from Option returns to the basic form.
     */
    private fun onBasicNext(account: AccountEntity, policy: PolicyEntity?) {
        navigation.push(Config.Option(account, policy))
    }

    /**
     * Called when the basic form asks for manual server details; building Incoming runs its init,
     * which needs hostAuthRecv and emailAddress to be non-null.
     */
    private fun onBasicIncoming(serverType: ServerType, account: AccountEntity) {
        navigation.push(Config.Incoming(serverType, account))
    }

    /**
     * Turns a manual server choice into the same numeric code the landing flow uses, so Basic and
     * OAuth steps behave as if that type had been auto-detected.
     */
    private fun onManualServerSelected(config: Config, serverType: ServerType) {
        val nextConfig = when (serverType) {
            // Every branch casts config to Manual; the cast holds because only the Manual child
            // passes its own config to this handler.
            ServerType.Office365 ->
                Config.OAuth(
                    (config as Config.Manual).setupData.copy(
                        autoDetect = AutoDetectResult(1, null, null)
                    ),
                    1
                )

            ServerType.Outlook ->
                Config.OAuth(
                    (config as Config.Manual).setupData.copy(
                        autoDetect = AutoDetectResult(2, null, null)
                    ),
                    2
                )

            ServerType.Google ->
                Config.OAuth(
                    (config as Config.Manual).setupData.copy(
                        autoDetect = AutoDetectResult(3, null, null)
                    ),
                    3
                )

            ServerType.Yahoo ->
                Config.OAuth(
                    (config as Config.Manual).setupData.copy(
                        autoDetect = AutoDetectResult(7, null, null)
                    ),
                    7
                )

            ServerType.Aol ->
                Config.OAuth(
                    (config as Config.Manual).setupData.copy(
                        autoDetect = AutoDetectResult(9, null, null)
                    ),
                    9
                )

            // ICloud maps to 6, one of the codes the landing switch sends to the basic flow, so it
            // gets the Basic step rather than OAuth.
            ServerType.ICloud ->
                Config.Basic(
                    (config as Config.Manual).setupData.copy(
                        autoDetect = AutoDetectResult(6, null, null)
                    ),
                    6
                )

            ServerType.RendaVan ->
                Config.OAuth(
                    (config as Config.Manual).setupData.copy(
                        autoDetect = AutoDetectResult(10, null, null)
                    ),
                    10
                )

            ServerType.Exchange ->
                Config.Basic(
                    (config as Config.Manual).setupData.copy(
                        autoDetect = AutoDetectResult(0, null, null)
                    ),
                    0
                )

            // Builds the same result as the other branches: IMAP becomes code 5, which goes to
            // Basic.
            ServerType.IMAP ->
                (config as Config.Manual).setupData.copy(
                    autoDetect = AutoDetectResult(5, null, null)
                ).let { Config.Basic(it, 5) }
        }
        // Pushed on top of Manual, so back from the chosen step returns to the server list.
        navigation.push(nextConfig)
    }

    /**
     * replaceAll drops every earlier step, so once naming starts the user cannot go back to setup
     * or options.
     */
    private fun onOptionNext(account: AccountEntity, policy: PolicyEntity?) {
        LogTimber.i("[ReauthDbg][setup] Option onNext(${account.emailAddress}) → replaceAll(Name)")
        navigation.replaceAll(Config.Name(account, policy))
    }

    /**
     * Ends the wizard; this component does no further navigation after handing the account and
     * policy to the caller.
     */
    private fun onNameNext(account: AccountEntity, policy: PolicyEntity?) {
        LogTimber.i("[ReauthDbg][setup] Name onNext(${account.emailAddress}) → onNextComplete")
        onNextComplete(account, policy)
    }

    /**
     * The cast holds because only the Incoming child calls this; an IMAP server type adds the
     * outgoing-server step, any other protocol goes straight to Option.
     */
    private fun onIncomingNext(config: Config, account: AccountEntity, policy: PolicyEntity?) {
        when ((config as Config.Incoming).serverType.protocolType) {
            "imap" -> {
                navigation.push(Config.Outgoing(account, policy))
            }

            else -> {
                navigation.push(Config.Option(account, policy))
            }
        }
    }

    private fun onOutgoingNext(account: AccountEntity, policy: PolicyEntity?) {
        navigation.push(Config.Option(account, policy))
    }

    /**
     * Every variant is a data class or data object, so Decompose compares them by their
     * constructor values.
     */
    sealed class Config {
        data object Landing : Config()
        data class Manual(val setupData: SetupData) : Config()
        data class Basic(val setupData: SetupData, val serverType: Int) : Config()
        data class OAuth(val setupData: SetupData, val serverType: Int) : Config()

        /**
         * info is declared in the body, not the constructor, so it is left out of equals, hashCode
         * and copy and is computed again for each new instance.
         */
        data class Incoming(val serverType: ServerType, val account: AccountEntity) : Config() {
            val info: IncomingInfo

            init {
                // The !! calls throw if the account has no receive host-auth record or no email
                // address, which makes the push that creates this config fail.
                val bundle = account.hostAuthRecv!!
                val emailAddress = account.emailAddress!!
                // flags: 0x01 SSL, 0x02 STARTTLS, 0x08 accept all certificates
                val security =
                    if (bundle.flags and 1 != 0) {
                        // Worked example: flags 0x09 has bit 0x01 and bit 0x08 set, giving
                        // SSLAcceptAll; flags 0x03 gives SSL, because the SSL test runs before the
                        // STARTTLS test.
                        if (bundle.flags and 8 != 0) {
                            SecurityType.SSLAcceptAll
                        } else {
                            SecurityType.SSL
                        }
                    } else if (bundle.flags and 2 != 0) {
                        if (bundle.flags and 8 != 0) {
                            SecurityType.StartTLSAcceptAll
                        } else {
                            SecurityType.StartTLS
                        }
                    } else {
                        SecurityType.None
                    }

                // A port of zero or less counts as unset, so a default is taken from the security
                // type for this server type.
                val port = if (bundle.port > 0) bundle.port else security.toPort(serverType)
                // The 0x40 bit is copied into autoImapPrefix unchanged; the other flag bits are
                // only used for the security type.
                val autoEnable = bundle.flags and 0x40 != 0

                // Missing values fall back in a fixed order: the server address uses the stored
                // address, then the domain part of the email, then an empty string; the password
                // and IMAP prefix fall back to empty values.
                val info = IncomingInfo(
                    emailAddress = emailAddress,
                    loginId = bundle.loginId,
                    serverAddress = bundle.address
                        ?: getDomain(emailAddress) ?: "",
                    password = bundle.password ?: "".toSecureString(),
                    securityType = security,
                    port = port,
                    imapPrefix = bundle.domain ?: "",
                    autoImapPrefix = autoEnable
                )

                this.info = info
            }
        }

        /**
         * Decodes its security flags the same way as Incoming, but from the account's send
         * host-auth record.
         */
        data class Outgoing(val account: AccountEntity, val policy: PolicyEntity?) : Config() {
            val info: OutgoingInfo

            init {
                // Throws if hostAuthSend or emailAddress is null, so the account passed here must
                // already have both records filled in.
                val bundle = account.hostAuthSend!!
                val emailAddress = account.emailAddress!!

                // flags: 0x01 SSL, 0x02 STARTTLS, 0x08 accept all certificates
                val security =
                    if (bundle.flags and 1 != 0) {
                        if (bundle.flags and 8 != 0) {
                            SecurityType.SSLAcceptAll
                        } else {
                            SecurityType.SSL
                        }
                    } else if (bundle.flags and 2 != 0) {
                        if (bundle.flags and 8 != 0) {
                            SecurityType.StartTLSAcceptAll
                        } else {
                            SecurityType.StartTLS
                        }
                    } else {
                        SecurityType.None
                    }

                // The SMTP default port is used only when the stored port is zero or negative; a
                // positive stored port is always kept.
                val port = if (bundle.port > 0) bundle.port else security.toSmtpPort()
                // protocolType falls back to smtp when the record has none, and requireSignIn
                // always starts out true, whatever the record holds.
                val info = OutgoingInfo(
                    protocolType = bundle.protocol ?: "smtp",
                    loginId = bundle.loginId,
                    serverAddress = bundle.address
                        ?: getDomain(emailAddress) ?: "",
                    password = bundle.password ?: "".toSecureString(),
                    securityType = security,
                    port = port,
                    requireSignIn = true
                )

                this.info = info
            }
        }

        /**
         * Option and Name carry only the account and policy; the caller receives them unchanged
         * once the Name step finishes.
         */
        data class Option(val account: AccountEntity, val policy: PolicyEntity?) : Config()
        data class Name(val account: AccountEntity, val policy: PolicyEntity?) : Config()
    }

    /**
     * Form values for the incoming-server step, built only by Config.Incoming's init from the
     * account's receive host-auth record.
     */
    data class IncomingInfo(
        val emailAddress: String,
        val loginId: String?,
        val serverAddress: String,
        val password: SecureString,
        val securityType: SecurityType,
        val port: Int,
        val imapPrefix: String,
        val autoImapPrefix: Boolean
    )

    /**
     * Form values for the outgoing-server step, built only by Config.Outgoing's init; unlike
     * IncomingInfo it has no email address or IMAP prefix.
     */
    data class OutgoingInfo(
        val protocolType: String,
        val loginId: String?,
        val serverAddress: String,
        val password: SecureString,
        val securityType: SecurityType,
        val port: Int,
        val requireSignIn: Boolean
    )
}
