/*
 * Drives the account-settings components against the shared account repository. Each component is
 * built and driven on the Main dispatcher, and the tests wait on its flows with timeouts. Most
 * tests save a fresh account through newAccount, act on a component, then poll the repository or
 * the component's state with until. Dialog steps (removal, a refused duplicate, a deletion) are
 * answered through dialogState's resultState. The signature test carries one edited signature from
 * its editor window, through the account info page, into a new message's editor.
 */
package so.rework.app.ui.screens.settings.accounts

import app.rendavan.desktop.webview.FakeWebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.repository.AccountRepositoryImpl
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.AccountParty
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import com.ninefolders.hd3.domain.platform.cypher.SecureString
import com.ninefolders.hd3.domain.platform.cypher.master.NineMasterKey
import com.rework.foundation.model.mailbox.RendaVanAclType
import com.rework.foundation.model.mailbox.RendaVanFilterConditionType
import com.rework.foundation.model.mailbox.RendaVanFilterRuleAction
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.ConditionWithAddress
import so.rework.app.extension.ConditionWithString
import so.rework.app.extension.ServerRuleAction
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.compose.DefaultComposeComponent
import so.rework.app.ui.screens.compose.component.editor.OkEditorComponent
import so.rework.app.ui.screens.mail.MailServer
import so.rework.app.ui.screens.mail.signature.DefaultSignatureComponent
import so.rework.app.ui.screens.settings.SettingPage
import so.rework.app.ui.screens.settings.SettingScreen
import so.rework.app.ui.screens.settings.accounts.alias.DefaultAddAliasComponent
import so.rework.app.ui.screens.settings.accounts.managesender.DefaultManageSenderComponent
import so.rework.app.ui.screens.settings.accounts.serverrule.DefaultServerRuleEditorComponent
import so.rework.app.ui.screens.settings.accounts.serverrule.DefaultServerRulePickerComponent
import so.rework.app.ui.windows.ComposeWindowArg
import so.rework.app.ui.windows.ManageSendersWindowArg
import so.rework.app.ui.windows.PreviewAppRouter
import so.rework.app.ui.windows.ServerRuleWindowArg
import so.rework.app.ui.windows.SignatureWindowArg

/** Account settings as the settings window and its server-rule / manage-senders windows create them. */
class AccountSettingsTest {
    /**
     * The shared repository; accounts saved here remain after each test except the one the list
     * test removes.
     */
    private val repo = ServiceLocator.accountRepository

    /** A saved account; [workspace] makes it a RendaVan mailbox (rules, senders and aliases live there). */
    private fun newAccount(name: String, workspace: Boolean = false): Account {
        val address = "$name-${System.nanoTime()}@example.test"
        val entity = AccountEntity(emailAddress = address, displayName = name, protocolType = AccountProtocolType.IMAP)
        if (workspace) entity.nfalValue = address
        return repo.getAccount(repo.saveAccount(entity))!!.toUiMapper()
    }

    private fun context() = DefaultComponentContext(LifecycleRegistry())

    /**
     * Polls every 20 ms for up to 10 seconds; on expiry withTimeout throws
     * TimeoutCancellationException, which fails the test.
     */
    private suspend fun until(check: suspend () -> Boolean) = withTimeout(10_000) { while (!check()) delay(20) }

    @Test
    fun theAccountListOpensAChosenAccountAndRemovesItOnlyAfterAsking(): Unit = runBlocking {
        val account = newAccount("listed")
        val settings = withContext(Dispatchers.Main) {
            DefaultSettingAccountComponent(context(), PreviewAppRouter(), FakeWebViewEngine(), SettingPage(SettingScreen.AccountInfo)) {}
        }
        // Waits until the emitted list includes the new account, then passes that same emitted
        // item to changeAccount.
        val listed = withTimeout(10_000) { settings.accounts.first { list -> list.any { it.id == account.id } } }.first { it.id == account.id }
        withContext(Dispatchers.Main) {
            settings.changeAccount(listed)
            settings.updateTabIndex(SettingPage(SettingScreen.AccountInfo))
        }
        // Waits until an AccountServer tab shows up in settingTabs before reading the active page.
        withTimeout(10_000) { settings.settingTabs.first { tabs -> tabs.any { it.screen == SettingScreen.AccountServer } } }
        val page = withContext(Dispatchers.Main) { settings.childStack.value.active.instance }
        // The casts throw ClassCastException unless the active page is Information built on
        // DefaultAccountInfoComponent, and its accountId must be the chosen account's id.
        assertEquals(account.id, ((page as SettingAccountComponent.SettingAccount.Information).component as DefaultAccountInfoComponent).accountId)

        // Asks for removal, answers the dialog once it carries info, then waits for it to clear,
        // so the next call cannot pick up the previous dialog.
        suspend fun remove(answer: DialogUserAction) {
            withContext(Dispatchers.Main) { settings.onRemoveAccount() }
            withTimeout(10_000) { settings.dialogState.first { it.info != null } }.resultState.onResult(answer)
            withTimeout(10_000) { settings.dialogState.first { it.info == null } }
        }
        remove(DialogUserAction.Cancel)
        // Checked right after a cancelled dialog closes: the account must still be cached.
        assertTrue(repo.getAccountCache(account.id) != null)
        remove(DialogUserAction.Ok)
        // After Ok the removal is polled, not checked once, because the cache may clear later.
        until { repo.getAccountCache(account.id) == null }
    }

    @Test
    fun renamingAndRecolouringAnAccountOutlastsAReload(): Unit = runBlocking {
        val account = newAccount("Before")
        val info = withContext(Dispatchers.Main) {
            DefaultAccountInfoComponent(context(), account.id, PreviewAppRouter(), FakeWebViewEngine())
        }
        // Waits until the stored name has loaded into description before editing.
        withTimeout(10_000) { info.description.first { it == "Before" } }

        withContext(Dispatchers.Main) {
            info.updateDescription("After")
            info.setAccountColor("#336699")
        }
        // the store read again from its files, as at the next start (a second repository takes over removals: hand them back)
        fun reread(): AccountEntity? {
            val remover = AccountParty.remover
            return AccountRepositoryImpl(
                ServiceLocator.context, ServiceLocator.vendor, ServiceLocator.getNFMCypher(), ServiceLocator.signatureRepository,
                ServiceLocator.categoryRepository, ServiceLocator.preferenceRepository, ServiceLocator.syncStateRepository,
                ServiceLocator.workspaceRepository, ServiceLocator.jobWorkerManager, ServiceLocator.securityPolicyManager,
                RendaVanDatabase.create(ServiceLocator.context, ServiceLocator.getNFMCypher() as NineMasterKey), ServiceLocator,
            ).getAccount(account.id).also { AccountParty.remover = remover }
        }
        // "#336699" is expected back as an ARGB int with full alpha, 0xFF336699. Polling a
        // repository built afresh means both edits must have reached the stored files, not only
        // the shared repository.
        until { reread()?.run { displayName == "After" && accountColor == 0xFF336699.toInt() } == true }
    }

    @Test
    fun theServerPageShowsTheAccountsStoredServers(): Unit = runBlocking {
        val address = "server-${System.nanoTime()}@example.test"
        val entity = AccountEntity(emailAddress = address, displayName = "server", protocolType = AccountProtocolType.IMAP)
        // 0x40: the IMAP path prefix is detected (what account setup and the server page's save write for the check box).
        entity.hostAuthRecv = HostAuthEntity(protocol = "imap", address = "127.0.0.1", port = 31993, flags = 0x40, loginId = address, password = SecureString("secret"))
        entity.hostAuthSend = HostAuthEntity(protocol = "smtp", address = "127.0.0.1", port = 31587, loginId = address, password = SecureString("secret"))
        // Both host records are saved with the account; the returned id is all the server
        // component receives.
        val id = repo.saveAccount(entity)
        val server = withContext(Dispatchers.Main) { DefaultAccountServerComponent(context(), id, PreviewAppRouter()) {} }

        // The active child must become the IMAP configuration, matching the stored receive
        // protocol "imap"; the state is read only after that switch.
        until { withContext(Dispatchers.Main) { server.childStack.value.active.instance } == ServerSettingConfig.ImapSettingConfig }
        assertEquals("127.0.0.1" to 31993, server.incomingState.value.run { serverAddress to port })
        assertTrue(server.incomingState.value.autoImapPrefix)
        assertEquals("127.0.0.1" to 31587, server.outgoingState.value.run { serverAddress to port })
    }

    @Test
    fun aSignatureChosenForNewMailIsStoredWithTheAccount(): Unit = runBlocking {
        val account = newAccount("signed")
        val info = withContext(Dispatchers.Main) {
            DefaultAccountInfoComponent(context(), account.id, PreviewAppRouter(), FakeWebViewEngine())
        }
        // Waits for the signature list to load before choosing one.
        withTimeout(10_000) { info.signatures.first { it.isNotEmpty() } }
        withContext(Dispatchers.Main) { info.updateSignature(SignatureUsage.New, SignatureItem.noSignature) }

        // The account keeps the choice as the signature item's id written as a string.
        until { repo.getAccount(account.id)?.signatureKey == SignatureItem.noSignature.id.toString() }
        assertEquals(SignatureItem.noSignature.id, info.signatureNew.first { it.id == SignatureItem.noSignature.id }.id)
    }

    @Test
    fun aSignatureWrittenInItsEditorAndChosenForNewMailIsInANewMessagesEditor(): Unit = runBlocking {
        // This test uses the account from MailServer.mailbox(), not one from newAccount.
        val account = MailServer.mailbox().account
        val name = "Field ${System.nanoTime()}"
        // What SignatureView and ComposeView do for their windows: load the editor page the editor names into its browser.
        suspend fun load(editor: OkEditorComponent) {
            // localFile is null until the editor names its page; filterNotNull().first() waits for
            // the first non-null path.
            val page = withTimeout(10_000) { editor.localFile.filterNotNull().first() }
            withContext(Dispatchers.Main) { editor.browser.navigation().loadUrl(page) }
        }
        val signatureWindow = withContext(Dispatchers.Main) {
            // Unlike context(), this lifecycle is resumed before the window component is built;
            // the arg carries the unique name used to find the saved item.
            DefaultSignatureComponent(DefaultComponentContext(LifecycleRegistry().also { it.resume() }), MailServer.appRouter, AppWindowClass.Signature, MailServer.engine, SignatureWindowArg(-1L, name, ""))
        }
        val signatureEditor = signatureWindow.editorComponent as OkEditorComponent
        load(signatureEditor)
        withContext(Dispatchers.Main) { signatureEditor.controller.initContents("<p>Regards, the field team</p>") }
        // Waits until the editor body holds the written text, so onSave reads the new contents.
        until { signatureEditor.getNBody().orEmpty().contains("the field team") }
        assertTrue(signatureWindow.onSave())
        // single throws if the unique name matches no saved signature or more than one.
        val saved = ServiceLocator.signatureRepository.getSignatureItems().single { it.displayName == name }

        val info = withContext(Dispatchers.Main) { DefaultAccountInfoComponent(context(), account.id, PreviewAppRouter(), FakeWebViewEngine()) }
        // Waits until the info page lists the saved signature and chooses that same item for new
        // mail.
        val item = withTimeout(10_000) { info.signatures.first { list -> list.any { it.id == saved.id } } }.single { it.id == saved.id }
        withContext(Dispatchers.Main) { info.updateSignature(SignatureUsage.New, item) }
        until { repo.getAccount(account.id)?.signatureKey == saved.id.toString() }

        val compose = withContext(Dispatchers.Main) {
            DefaultComposeComponent(
                componentContext = DefaultComponentContext(LifecycleRegistry().also { it.resume() }),
                appRouter = MailServer.appRouter,
                webViewEngine = MailServer.engine,
                arg = ComposeWindowArg(ComposeType.New, false, -1L, account.id),
                windowClass = AppWindowClass.Compose,
                attachmentActionHandler = DefaultAttachmentActionComponent(accountId = account.id, appRouter = MailServer.appRouter, screenType = ScreenType(windowClass = AppWindowClass.Compose)),
            )
        }
        val messageEditor = compose.editorComponent as OkEditorComponent
        load(messageEditor)
        // Polls the new message editor's signature for up to 30 seconds, then checks that the full
        // message data carries the text too.
        withTimeout(30_000) { while (!messageEditor.getSignature().orEmpty().contains("the field team")) delay(50) }
        assertTrue(messageEditor.getData(true).orEmpty().contains("the field team"))
    }

    @Test
    fun aRuleBuiltInTheEditorIsListedWithOnlyItsFilledCondition(): Unit = runBlocking {
        val account = newAccount("rules", workspace = true)
        val title = "Invoices ${System.nanoTime()}"
        val picker = withContext(Dispatchers.Main) {
            DefaultServerRulePickerComponent(context(), PreviewAppRouter(), AppWindowClass.ServerRule, ServerRuleWindowArg(account))
        }
        val editor = withContext(Dispatchers.Main) {
            picker.addNewRule()
            // addNewRule opens the editor as the picker's dialog child; the !! throws if no dialog
            // was opened.
            picker.dialog.value.child!!.instance as DefaultServerRuleEditorComponent
        }
        withContext(Dispatchers.Main) {
            editor.updateRuleTitle(title)
            editor.addCondition(ConditionWithString.RuleSubjectCondition("invoice"))
            // The From condition has an empty address; the assertion below expects the saved rule
            // to hold only the Subject condition.
            editor.addCondition(ConditionWithAddress.RuleFromCondition("", com.rework.foundation.model.mailbox.RendaVanFilterConditionOptionType.All))
            editor.addAction(ServerRuleAction.RuleMarkReadAction)
        }
        // The save must report success before the editor is dismissed.
        assertTrue(editor.onSaveServerRule())
        withContext(Dispatchers.Main) { editor.onDismiss() }

        val rule = withTimeout(10_000) { picker.rules.first { list -> list.any { it.rule.name == title } } }
            .first { it.rule.name == title }.rule
        // Compares each condition's test and value, so an extra From condition or a changed
        // subject fails the test.
        assertEquals(listOf(RendaVanFilterConditionType.Subject to "invoice"), rule.conditions.map { it.test to it.value })
        assertEquals(listOf(RendaVanFilterRuleAction.MarkRead), rule.actions.map { it.action })
        // Dismissing the editor must clear the picker's dialog child.
        until { withContext(Dispatchers.Main) { picker.dialog.value.child == null } }
    }

    @Test
    fun aBlockedSenderIsListedRefusedTwiceAndRemoved(): Unit = runBlocking {
        val account = newAccount("senders", workspace = true)
        val sender = "spam-${System.nanoTime()}@example.test"
        val manage = withContext(Dispatchers.Main) {
            DefaultManageSenderComponent(context(), PreviewAppRouter(), AppWindowClass.ManageSenders, ManageSendersWindowArg(account))
        }
        // Filters the access list down to this test's unique sender.
        suspend fun listed() = withContext(Dispatchers.Main) { manage.aclList.value.filter { it.data.subject == sender } }
        // Waits for the progress dialog to reach Done, so each step starts after the previous
        // request has finished.
        suspend fun idle() = withTimeout(10_000) { manage.progressDialog.first { it == ProgressDialogState.Done } }

        idle()
        withContext(Dispatchers.Main) {
            manage.setType(RendaVanAclType.BLACKLIST)
            manage.createAccessControl(sender)
        }
        until { listed().size == 1 }
        idle()

        // A second create for the same sender must raise a dialog with no negative button and
        // leave a single entry.
        withContext(Dispatchers.Main) { manage.createAccessControl(sender) }
        val refused = withTimeout(10_000) { manage.dialogState.first { it.info != null } }
        assertNull(refused.info!!.negative)
        refused.resultState.onResult(DialogUserAction.Ok)
        assertEquals(1, listed().size)

        val acl = listed().single()
        withContext(Dispatchers.Main) { manage.showDeleteAccessControl(acl) }
        // The identity check skips the earlier refusal, so only the new delete dialog is answered.
        withTimeout(10_000) { manage.dialogState.first { it.info != null && it !== refused } }.resultState.onResult(DialogUserAction.Ok)
        until { listed().isEmpty() }
    }

    @Test
    fun anAliasWithAMalformedAddressCannotBeSaved(): Unit = runBlocking {
        val account = newAccount("alias")
        val alias = withContext(Dispatchers.Main) { DefaultAddAliasComponent(context(), account, null, false) {} }
        withTimeout(10_000) { alias.domain.first { it == "@" + account.emailAddress.substringAfter('@') } }
        withContext(Dispatchers.Main) {
            alias.updateName("Sales")
            // A bare local part such as "sales" enables saving; "sales desk@" then disables it.
            alias.updateEmailAddress("sales")
        }
        withTimeout(10_000) { alias.isEnabled.first { it } }
        withContext(Dispatchers.Main) { alias.updateEmailAddress("sales desk@") }
        withTimeout(10_000) { alias.isEnabled.first { !it } }

        withContext(Dispatchers.Main) {
            // After switching to external input, a full address enables saving and a value without
            // '@' disables it again.
            alias.changeExternalInput()
            alias.updatePassword("secret")
            alias.updateServerAddress("127.0.0.1")
            alias.updateEmailAddress("someone@external.example.test")
        }
        withTimeout(10_000) { alias.isEnabled.first { it } }
        withContext(Dispatchers.Main) { alias.updateEmailAddress("external.example.test") }
        withTimeout(10_000) { alias.isEnabled.first { !it } }
    }
}
