/*
 * Renders the account-naming step of account setup as a Compose screen driven by
 * NameAccountComponent. The view collects the component's showEmpty, progressDialog and
 * errorDialog flows and overlays a progress or error dialog whenever those hold a value. The form
 * itself is drawn only while showEmpty is false. Typed text lives in local state seeded from the
 * person's displayName and reaches component.onNext through either the save button or the keyboard
 * Done action. Focus cycles between the name field and the button, and the field is asked for
 * focus once, when the view first enters composition.
 */
package so.rework.app.ui.screens.account.setup.name

import androidx.compose.desktop.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.account_setup_name_display_name
import app.rendavan.desktop.desktop.generated.resources.account_setup_name_policy
import app.rendavan.desktop.desktop.generated.resources.account_setup_name_summary
import app.rendavan.desktop.desktop.generated.resources.account_setup_name_title
import app.rendavan.desktop.desktop.generated.resources.save

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.dialogs.OxErrorDialog
import so.rework.app.ui.components.dialogs.OxProgressDialog
import so.rework.app.ui.components.edittext.OxHeaderOutlinedTextField
import so.rework.app.ui.components.image.AvatarImage
import so.rework.app.ui.components.scaffold.OxAccountSetupScaffold
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.RendaVanThemePreview

@Composable
fun NameAccountView(component: NameAccountComponent) {
    // The initial value is read only the first time, so later changes to
    // component.person.displayName do not overwrite what the user has typed; remember keeps the
    // edits across recompositions.
    var accountName by remember { mutableStateOf(component.person.displayName) }
    // Reading value from collectAsState makes the view recompose on every emission of showEmpty.
    val emptyMessageShow = component.showEmpty.collectAsState().value

    // Both requesters are created together and remembered, so the same instances stay linked in
    // the focusProperties blocks below across recompositions.
    val (emailFocusRequest, nextButtonFocusRequest) = remember { FocusRequester.createRefs() }


    val progressDialogState = component.progressDialog.collectAsState().value
    // Only the Loading state shows a dialog, and any other state shows nothing; cancelling routes
    // to component.onCancel.
    if (progressDialogState is ProgressDialogState.Loading) {
        OxProgressDialog(
            title = progressDialogState.title,
            subTitle = progressDialogState.subTitle,
            onCancel = { component.onCancel() },
        )
    }

    val errorDialogState = component.errorDialog.collectAsState().value
    // A null value means there is no error, and the dialog stays up for as long as errorDialog
    // holds a non-null value.
    if (errorDialogState != null) {
        OxErrorDialog(
            error = errorDialogState,
            onAccept = {
                component.closeError()
            },
        )
    }

    // While showEmpty is true, only the dialogs above can appear.
    if (!emptyMessageShow) {
        OxAccountSetupScaffold(
            title = stringResource(Res.string.account_setup_name_title),
            titleDescription = stringResource(Res.string.account_setup_name_summary),
            component = component,
            mainButton = {
                val label = stringResource(Res.string.save)
                OxPrimaryButton(
                    modifier = Modifier
                        .focusRequester(nextButtonFocusRequest)
                        .focusProperties {
                            // The button sends both Tab and Shift+Tab to the name field, and the
                            // field sends both back, forming a two-stop focus loop.
                            next = emailFocusRequest
                            previous = emailFocusRequest
                        },
                    onClick = { component.onNext(accountName) },
                    text = label
                )
            },
            content = {
                if (component.showPolicy) {
                    // The policy line appears only when showPolicy is set, centred and cut off
                    // after two lines.
                    val name = stringResource(Res.string.account_setup_name_policy)
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = name,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                        style = RendaVanTheme.typography.titleMedium
                    )
                }
                HorizontalDivider()
                AvatarImage(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(64.dp),
                    person = component.person,
                    size = 64.dp
                )
                val label = stringResource(Res.string.account_setup_name_display_name)
                OxHeaderOutlinedTextField(
                    modifier = Modifier
                        .focusRequester(emailFocusRequest)
                        .focusProperties {
                            next = nextButtonFocusRequest
                            previous = nextButtonFocusRequest
                        }
                        .fillMaxWidth(),
                    label = label,
                    text = accountName,
                    onValueChange = { accountName = it },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = { component.onNext(accountName) }
                    )
                )
                Spacer(modifier = Modifier.weight(1f))
            },
        )
    }

    // The Unit key runs this once when the view enters composition, not on recompositions.
    LaunchedEffect(Unit) {
        emailFocusRequest.requestFocus()
    }
}

@Composable
@Preview
fun NameAccountViewPreview() {
    // The preview shows only placeholder text in the preview theme and builds no component.
    RendaVanThemePreview {
        Text("Account Setup Name")
    }
}
