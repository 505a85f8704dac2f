/*
 * Builds the basic account setup screen, in which the user gives a login name and password for a
 * server type already chosen. Everything it shows and does goes through a BasicAccountComponent.
 * The screen reads uiState, continueEnable, progressDialog and errorDialog as Compose state, and
 * sends edits back through updateState. Button clicks go to onNext, onBack and onManual. A
 * four-stop keyboard focus cycle links the password field and the three buttons. A preview builds
 * a stub component with fixed flows and empty callbacks and renders the view with it.
 */
package so.rework.app.ui.screens.account.setup.basic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.account_setup_add_your_account
import app.rendavan.desktop.desktop.generated.resources.account_setup_add_your_account_summary_validating
import app.rendavan.desktop.desktop.generated.resources.account_setup_basic_summary
import app.rendavan.desktop.desktop.generated.resources.account_setup_basic_email
import app.rendavan.desktop.desktop.generated.resources.account_setup_basic_email_hint
import app.rendavan.desktop.desktop.generated.resources.account_setup_basic_login_id
import app.rendavan.desktop.desktop.generated.resources.account_setup_basic_user_name
import app.rendavan.desktop.desktop.generated.resources.account_setup_basic_optional
import app.rendavan.desktop.desktop.generated.resources.account_setup_basic_password
import app.rendavan.desktop.desktop.generated.resources.account_setup_basic_policy
import app.rendavan.desktop.desktop.generated.resources.account_setup_basic_device_id
import app.rendavan.desktop.desktop.generated.resources.back
import app.rendavan.desktop.desktop.generated.resources.next
import app.rendavan.desktop.desktop.generated.resources.manual_setup

import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.LogResult

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.compose.resources.stringResource

import so.rework.app.data.manager.AppError
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxSecondaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.components.dialogs.OxErrorDialog
import so.rework.app.ui.components.dialogs.OxProgressDialog
import so.rework.app.ui.components.edittext.OxHeaderOutlinedTextField
import so.rework.app.ui.components.scaffold.OxAccountSetupScaffold
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.ServerType
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Entry composable. A progress dialog or an error dialog is composed before the form, and each
 * appears only while its flow holds a value that asks for it.
 */
@Composable
fun BasicAccountView(component: BasicAccountComponent) {
    val dialogState by component.progressDialog.collectAsState()
    // Only the Loading state shows the dialog. Any other ProgressDialogState, such as Done, shows
    // nothing. Cancelling the dialog is passed to component.onCancel.
    if (dialogState is ProgressDialogState.Loading) {
        OxProgressDialog(
            stringResource(Res.string.account_setup_add_your_account),
            stringResource(Res.string.account_setup_add_your_account_summary_validating),
            onCancel = component::onCancel,
        )
    }

    // A null value shows no dialog. A non-null AppError keeps the dialog up on every recomposition
    // until errorDialog emits null again. Accepting it calls closeError.
    component.errorDialog.collectAsState().value?.let { error ->
        OxErrorDialog(
            error = error,
            onAccept = component::closeError
        )
    }

    // The form is composed after the dialogs whatever state they are in, so it stays laid out
    // beneath any dialog.
    BasicScreenView(component)
}

/**
 * Lays out the fields and buttons inside the account-setup scaffold. It recomposes whenever
 * uiState or continueEnable emits. The title comes from the server type's iconName resource, not
 * from a fixed string.
 */
@Composable
fun BasicScreenView(component: BasicAccountComponent) {
    val uiState by component.uiState.collectAsState()
    val continueEnable by component.continueEnable.collectAsState()
    // createRefs gives four FocusRequesters, split here in the order password, next, back, manual.
    // Wrapping them in remember keeps the same objects across recompositions, so the
    // focusProperties links below stay valid.
    var (passwordFocusRequester, nextBtnFocusRequester, backBtnFocusRequester, manualBtnFocusRequester) = remember { FocusRequester.createRefs() }
    OxAccountSetupScaffold(
        title = stringResource(uiState.serverType.iconName),
        titleAlign = TextAlign.Start,
        desc = stringResource(Res.string.account_setup_basic_summary),
        component = component,
        scrollable = false,
        content = {
            val emailHint = stringResource(Res.string.account_setup_basic_email_hint)
            // email field
            OxHeaderOutlinedTextField(
                label = stringResource(Res.string.account_setup_basic_email),
                text = uiState.emailAddress,
                onValueChange = { email ->
                    component.updateState(uiState.copy(emailAddress = email), true)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                hint = emailHint,
                height = 48.dp,
            )

            // user name (optional)
            run {
                // Exchange servers label this field as a login id. Every other server type labels
                // it as a user name.
                val userNameLabel =
                    if (uiState.serverType == ServerType.Exchange) stringResource(Res.string.account_setup_basic_login_id) else stringResource(
                        Res.string.account_setup_basic_user_name
                    )

                val optionalHint =
                    stringResource(Res.string.account_setup_basic_optional)

                // Login id edits call updateState with checkValid set to false. Password edits
                // pass true, and so does the email field, although that field is disabled.
                OxHeaderOutlinedTextField(
                    label = userNameLabel,
                    text = uiState.loginId,
                    onValueChange = { userName ->
                        component.updateState(uiState.copy(loginId = userName), false)
                    },
                    modifier = Modifier
                        .padding(bottom = RendaVanTheme.paddings.xlarge)
                        .fillMaxWidth(),
                    hint = optionalHint,
                    height = 48.dp,
                )
            }

            val passwordHint =
                stringResource(Res.string.account_setup_basic_password)

            OxHeaderOutlinedTextField(
                label = stringResource(Res.string.account_setup_basic_password),
                isPassword = true,
                text = uiState.password,
                onValueChange = { password ->
                    component.updateState(uiState.copy(password = password), true)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(passwordFocusRequester)
                    .focusProperties {
                        // Tab from the password goes to Next and Shift+Tab goes back to Manual
                        // setup. Together with the three buttons this makes the cycle password,
                        // Next, Back, Manual, then password again.
                        next = nextBtnFocusRequester
                        previous = manualBtnFocusRequester
                    },
                hint = passwordHint,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = {
                    if (continueEnable) {
                        // The Done key has the same guard as the Next button's enabled flag, so
                        // the keyboard cannot move on while continueEnable is false.
                        component.onNext()
                    }
                }),
                height = 48.dp,
            )

            // exchange policy
            if (uiState.serverType == ServerType.Exchange) {
                // This block is shown only for Exchange. It holds the policy notice, then a
                // centred device-id heading, then the deviceId value from uiState.
                Text(
                    stringResource(Res.string.account_setup_basic_policy),
                    style = RendaVanTheme.typography.bodyMedium,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 4.dp),
                )
                // The heading and the value each get xlarge top padding so they stand apart from
                // the policy text.
                Text(
                    stringResource(Res.string.account_setup_basic_device_id),
                    textAlign = TextAlign.Center,
                    style = RendaVanTheme.typography.bodyMedium,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RendaVanTheme.paddings.xlarge),
                )

                Text(
                    uiState.deviceId,
                    textAlign = TextAlign.Center,
                    style = RendaVanTheme.typography.bodyMedium,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RendaVanTheme.paddings.xlarge),
                )
            }
        },
        positiveButton = {
            OxPrimaryButton(
                onClick = { component.onNext() },
                text = stringResource(Res.string.next),
                enabled = continueEnable,
                modifier = Modifier
                    .focusRequester(nextBtnFocusRequester)
                    .focusProperties {
                        // From Next, Tab goes to Back and Shift+Tab returns to the password field.
                        next = backBtnFocusRequester
                        previous = passwordFocusRequester
                    },
            )
        },
        negativeButton = {
            OxSecondaryButton(
                onClick = { component.onBack?.invoke() },
                text = stringResource(Res.string.back),
                modifier = Modifier
                    .focusRequester(backBtnFocusRequester)
                    .focusProperties {
                        // From Back, Tab goes to Manual setup and Shift+Tab returns to Next.
                        next = manualBtnFocusRequester
                        previous = nextBtnFocusRequester
                    },
            )
        },
        bottomButtons = {
            OxTextButton(
                onClick = { component.onManual() },
                text = stringResource(Res.string.manual_setup),
                modifier = Modifier
                    .focusRequester(manualBtnFocusRequester)
                    .focusProperties {
                        // From Manual setup, Tab wraps around to the password field, which closes
                        // the cycle, and Shift+Tab returns to Back.
                        next = passwordFocusRequester
                        previous = backBtnFocusRequester
                    },
                colors = ButtonDefaults.textButtonColors(
                    containerColor = RendaVanTheme.colorScheme.textButtonBackground,
                    contentColor = RendaVanTheme.colorScheme.primaryHighlight,
                    disabledContainerColor = RendaVanTheme.colorScheme.textButtonBackground,
                    disabledContentColor = RendaVanTheme.colorScheme.textButtonDisabledContent,
                ),
            )
        },
    )

    // The key true never changes, so this effect runs once when the screen enters composition. It
    // runs after composition, when passwordFocusRequester is already attached to its field, and
    // puts the cursor in the password field.
    LaunchedEffect(true) {
        passwordFocusRequester.requestFocus()
    }
}

/**
 * Renders the whole view with a component built in place. Its flows hold fixed values and its
 * callbacks do nothing.
 */
@Composable
fun BasicAccountViewPreview() {
    val component = object : BasicAccountComponent {
        // Exchange is chosen so the preview also shows the login-id label, the policy text and the
        // sample device id. The other fields start empty.
        override val uiState: StateFlow<BasicAccountComponent.UiState> = MutableStateFlow(
            BasicAccountComponent.UiState(
                serverType = ServerType.Exchange,
                deviceId = "asdfasdfasdf",
                emailAddress = "",
                loginId = "",
                password = "",
            )
        )
        // With false here, the Next button is drawn disabled and the Done key does nothing.
        override val continueEnable: StateFlow<Boolean> = MutableStateFlow(false)
        // Each read of this getter returns a new flow holding Done, so the progress dialog never
        // shows in the preview.
        override val progressDialog: StateFlow<ProgressDialogState>
            get() = MutableStateFlow(ProgressDialogState.Done)
        // A null error means the preview never opens the error dialog.
        override val errorDialog: StateFlow<AppError?> = MutableStateFlow<AppError?>(null)
        override val onReportProblem: suspend () -> LogResult
            get() = TODO("Not yet implemented")

        // Always returns false and changes nothing.
        override fun updateProgress(state: ProgressDialogState): Boolean {
            return false
        }

        override suspend fun updateProgressState(state: ProgressDialogState) {
        }

        override fun launchLoading(
            title: String?,
            subTitle: String?,
            delay: Long,
            modal: Boolean,
            content: suspend () -> Unit
        ): Job {
            throw NPDebug.shouldNotBeHere()
        }

        // The loading content lambda is never invoked here.
        override suspend fun loading(
            title: String?,
            subTitle: String?,
            delay: Long,
            modal: Boolean,
            content: suspend () -> Unit
        ) {
        }

        override fun onCancel() {

        }

        // The view calls this through a safe call, and here it is an empty lambda, so Back does
        // nothing.
        override val onBack: (() -> Unit)
            get() = {
            }

        override val onMoreInformation: () -> Unit
            get() = {
            }

        override fun onNext() {
        }

        override fun onManual() {
        }

        // Ignores the new state. uiState never changes, so typed text does not persist in the
        // preview.
        override fun updateState(state: BasicAccountComponent.UiState, checkValid: Boolean) {
        }
    }

    // Goes through BasicAccountView rather than BasicScreenView, so the dialog checks run against
    // the stub flows as well.
    BasicAccountView(component)
}
