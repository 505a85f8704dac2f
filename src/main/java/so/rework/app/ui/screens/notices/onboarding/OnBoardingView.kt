/*
 * Shows the onboarding tour in a dialog while showOnBoarding is true. Decompose's Children draws
 * the current screen from the component's childStack, and a bottom row holds the don't-show box, a
 * Back button and a Next or Get started button, which call onPrevious, onNext or onDismiss. The
 * step flags are local state handed to the Children content with the component; this file's
 * buttons only read them. Both ways to close, the dialog's dismiss request and the final button,
 * pass the box's current value to onDismiss.
 */
package so.rework.app.ui.screens.notices.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.back
import app.rendavan.desktop.desktop.generated.resources.get_started
import app.rendavan.desktop.desktop.generated.resources.next
import com.arkivanov.decompose.extensions.compose.stack.Children
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.model.onboarding.OnBoardingScreen
import so.rework.app.ui.theme.RendaVanTheme

/** The onboarding notice: one screen of the tour at a time, back and next, and a way not to see it again. */
@Composable
fun OnBoardingView(component: OnBoardingComponent) {
    val showOnBoarding by component.showOnBoarding.collectAsState()
    // Remembered ahead of the early return, so the step flags and the box keep their values while
    // showOnBoarding is false and nothing is drawn.
    val step = remember { mutableStateOf(OnBoardingScreen.First) }
    val isFinalStep = remember { mutableStateOf(false) }
    val isFirstStep = remember { mutableStateOf(true) }
    var dontShow by remember { mutableStateOf(false) }

    if (!showOnBoarding) {
        return
    }
    // Clicking outside does not close the tour; other dismiss requests still reach onDismiss with
    // the current dontShow.
    Dialog(
        onDismissRequest = { component.onDismiss(dontShow) },
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        Surface(
            modifier = Modifier.width(560.dp),
            shape = RoundedCornerShape(12.dp),
            color = RendaVanTheme.colorScheme.dropdownMenuBackground,
        ) {
            Column(Modifier.padding(16.dp)) {
                // The content receives the component and the three step states, the same objects
                // the buttons below read.
                Children(
                    stack = component.childStack,
                    modifier = Modifier.fillMaxWidth(),
                    content = OnBoardingViewOnBoardingViewClosure4x1x1(component, step, isFinalStep, isFirstStep),
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Only local state; the choice reaches the component when onDismiss is called.
                    Checkbox(checked = dontShow, onCheckedChange = { dontShow = it })
                    Text("Don't show again", style = RendaVanTheme.typography.labelMedium)
                    // The weighted spacer pushes the buttons to the row's end.
                    Spacer(Modifier.weight(1f))
                    if (!isFirstStep.value) {
                        OxTextButton(onClick = { component.onPrevious() }, text = stringResource(Res.string.back))
                    }
                    // On the final step the primary button closes the tour instead of advancing;
                    // e.g. with isFinalStep true and the box ticked it reads Get started and calls
                    // onDismiss(true).
                    OxPrimaryButton(
                        onClick = { if (isFinalStep.value) component.onDismiss(dontShow) else component.onNext() },
                        text = stringResource(if (isFinalStep.value) Res.string.get_started else Res.string.next),
                    )
                }
            }
        }
    }
}
