/*
 * Lays out an account-setup step as a column on the main background, at most 480 dp wide and
 * centred at the top. The column holds the title, an optional description, the step's content, a
 * right-aligned main button and, when a component is given, a report-problem button. That button
 * launches a coroutine that receives the component and the error dialog state. The dialog shows
 * while that state's message is not empty.
 */
package so.rework.app.ui.components.scaffold

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.report_problem

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

import so.rework.app.data.manager.AppError
import so.rework.app.extension.runIf
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.components.dialogs.OxErrorDialog
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The frame of an account-setup step: a title and its description, the step's [content], the step's
 * [mainButton], and, when a [component] can report problems, a "report a problem" action whose outcome
 * shows in a dialog.
 */
@Composable
fun OxAccountSetupScaffold(
    title: String,
    modifier: Modifier = Modifier,
    titleAlign: TextAlign = TextAlign.Center,
    titleDescription: String? = null,
    component: HelpSetupComponent? = null,
    scrollable: Boolean = true,
    mainButton: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // Coroutines launched from this scope are cancelled when the scaffold leaves composition.
    val scope = rememberCoroutineScope()
    // Starts with an empty message, which shows no dialog; accepting the dialog writes the same
    // empty error back.
    val errorDialogState = remember { mutableStateOf(AppError(message = StringValue(rawString = ""))) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(RendaVanTheme.colorScheme.mainContainerBackground),
        contentAlignment = Alignment.TopCenter,
    ) {
        // widthIn before fillMaxWidth caps the column at 480 dp while still filling narrower
        // windows. Scrolling, when on, is applied before the padding, so the padding scrolls with
        // the content.
        Column(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxWidth()
                .runIf(scrollable) { verticalScroll(rememberScrollState()) }
                .padding(horizontal = 24.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = titleAlign,
                fontSize = 22.sp,
                color = RendaVanTheme.colorScheme.primaryText,
            )
            // A null or empty description is skipped entirely, so it leaves no extra 16 dp gap.
            if (!titleDescription.isNullOrEmpty()) {
                Text(
                    text = titleDescription,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = titleAlign,
                    style = RendaVanTheme.typography.bodyMedium,
                    color = RendaVanTheme.colorScheme.secondaryText,
                )
            }
            content()
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                mainButton()
            }
            // Without a component, the report button is not composed at all.
            if (component != null) {
                OxTextButton(
                    onClick = {
                        scope.launch(block = AccountSetupScaffoldOxAccountSetupScaffoldClosure2x1(component, errorDialogState))
                    },
                    text = stringResource(Res.string.report_problem),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            }
        }
    }

    // error.message.isEmpty() alone decides whether the dialog shows; onAccept resets the state,
    // which removes the dialog on the next recomposition.
    val error = errorDialogState.value
    if (!error.message.isEmpty()) {
        OxErrorDialog(error = error, onAccept = {
            errorDialogState.value = AppError(message = StringValue(rawString = ""))
        })
    }
}
