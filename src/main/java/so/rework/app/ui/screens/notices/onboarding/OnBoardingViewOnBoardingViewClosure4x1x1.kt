/*
 * Draws the active onboarding child and, whenever a different child becomes active, writes its id
 * and whether it is the first or final screen into three caller-owned states, asking the outer
 * component for both flags.
 */
package so.rework.app.ui.screens.notices.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

import com.arkivanov.decompose.Child

import so.rework.app.ui.model.onboarding.OnBoardingScreen
import so.rework.app.ui.model.onboarding.OnBoardingScreenConfig

internal class OnBoardingViewOnBoardingViewClosure4x1x1(
    private val component: OnBoardingComponent,
    private val step: MutableState<OnBoardingScreen>,
    private val isFinalStep: MutableState<Boolean>,
    private val isFirstStep: MutableState<Boolean>
) : @Composable (Child.Created<*, OnBoardingScreenConfig>) -> Unit {
    @Composable
    override fun invoke(
        it: Child.Created<*, OnBoardingScreenConfig>
    ) {
        // Shadows the constructor's component, hence the qualified this below to reach the outer
        // one.
        val component = it.instance
        component.OnBoardingItemView()

        // Keep the step state in sync with the screen currently shown
        LaunchedEffect(component.id) {
            // Keyed on the id, so these writes happen once per screen change, after composition
            // rather than during it.
            step.value = component.id
            isFinalStep.value = this@OnBoardingViewOnBoardingViewClosure4x1x1.component.isFinalScreen(component.id)
            isFirstStep.value = this@OnBoardingViewOnBoardingViewClosure4x1x1.component.isFirstScreen(component.id)

        }
    }
}
