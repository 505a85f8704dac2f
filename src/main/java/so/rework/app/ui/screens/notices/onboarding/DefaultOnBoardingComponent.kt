/*
 * Runs a paged onboarding sequence as a Decompose child stack whose order comes entirely from the
 * injected OnBoardingStrategy for the given OnBoardingContext. The strategy picks the start
 * screen, the next screen, and where the sequence begins and ends. child() turns each
 * OnBoardingScreen key into an OnBoardingScreenConfig holding its image, title and description
 * resources. onNext pushes the strategy's next screen, or dismisses when there is none, and
 * onPrevious pops. Dismissal runs in the component's coroutine scope, optionally stores the
 * opt-out, hides onboarding through showOnBoarding and then hands control to nextNotice.
 */
package so.rework.app.ui.screens.notices.onboarding

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.onboarding_ai_tutorial_1
import app.rendavan.desktop.desktop.generated.resources.onboarding_ai_tutorial_2
import app.rendavan.desktop.desktop.generated.resources.onboarding_ai_tutorial_3
import app.rendavan.desktop.desktop.generated.resources.onboarding_ai_tutorial_4
import app.rendavan.desktop.desktop.generated.resources.onboarding_ai_tutorial_answer
import app.rendavan.desktop.desktop.generated.resources.onboarding_ai_tutorial_5
import app.rendavan.desktop.desktop.generated.resources.onboarding_1_title
import app.rendavan.desktop.desktop.generated.resources.onboarding_1_description
import app.rendavan.desktop.desktop.generated.resources.onboarding_2_title
import app.rendavan.desktop.desktop.generated.resources.onboarding_2_description
import app.rendavan.desktop.desktop.generated.resources.onboarding_3_title
import app.rendavan.desktop.desktop.generated.resources.onboarding_3_description
import app.rendavan.desktop.desktop.generated.resources.onboarding_4_description
import app.rendavan.desktop.desktop.generated.resources.onboarding_4_title
import app.rendavan.desktop.desktop.generated.resources.onboarding_answer_title
import app.rendavan.desktop.desktop.generated.resources.onboarding_answer_description
import app.rendavan.desktop.desktop.generated.resources.onboarding_5_title
import app.rendavan.desktop.desktop.generated.resources.onboarding_5_description

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.debug.NPDebug

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.onboarding.OnBoardingContext
import so.rework.app.ui.model.onboarding.OnBoardingScreen
import so.rework.app.ui.model.onboarding.OnBoardingScreenConfig
import so.rework.app.ui.model.onboarding.OnBoardingStrategy
import so.rework.app.ui.screens.base.BaseComponent

class DefaultOnBoardingComponent(
    componentContext: ComponentContext,
    private val context: OnBoardingContext,
    private val strategy: OnBoardingStrategy,
    override val nextNotice: suspend () -> Unit,
) : BaseComponent(componentContext), OnBoardingComponent {
    private val navigation = StackNavigation<OnBoardingScreen>()
    internal val preferenceRepository = ServiceLocator.preferenceRepository

    /**
     * Evaluated once at construction, so later changes to the preference or context do not update
     * it; within this class only onDismiss writes it, always to false.
     */
    internal val _showOnBoarding = MutableStateFlow(strategy.shouldShowOnBoarding(context))
    override val showOnBoarding = _showOnBoarding.asStateFlow()

    /**
     * With serializer set to null, the stack is not saved with the component's state. If the
     * strategy gives no initial screen, the stack starts on First.
     */
    private val stack = childStack(
        source = navigation,
        serializer = null,
        initialConfiguration = strategy.getInitialScreen(context) ?: OnBoardingScreen.First,
        childFactory = ::child,
    )

    override val childStack: Value<ChildStack<OnBoardingScreen, OnBoardingScreenConfig>> = stack

    private fun child(config: OnBoardingScreen, componentContext: ComponentContext): OnBoardingScreenConfig {
        return when (config) {
            // None has no resources, so building a child for it throws. The strategy must
            // therefore never start on None or return it as a next screen.
            OnBoardingScreen.None -> {
                throw NPDebug.shouldNotBeHere()
            }
            OnBoardingScreen.First -> {
                OnBoardingScreenConfig(
                    config, Res.drawable.onboarding_ai_tutorial_1,
                    Res.string.onboarding_1_title,
                    Res.string.onboarding_1_description
                )
            }

            OnBoardingScreen.Second -> {
                OnBoardingScreenConfig(
                    config, Res.drawable.onboarding_ai_tutorial_2,
                    Res.string.onboarding_2_title,
                    Res.string.onboarding_2_description
                )
            }

            OnBoardingScreen.Third -> {
                OnBoardingScreenConfig(
                    config, Res.drawable.onboarding_ai_tutorial_3,
                    Res.string.onboarding_3_title,
                    Res.string.onboarding_3_description
                )
            }

            OnBoardingScreen.Fourth -> {
                OnBoardingScreenConfig(
                    config, Res.drawable.onboarding_ai_tutorial_4,
                    Res.string.onboarding_4_title,
                    Res.string.onboarding_4_description
                )
            }

            // Five takes the "answer" resources while Final takes the _5 ones, so screen names and
            // resource numbers do not line up one to one.
            OnBoardingScreen.Five -> {
                OnBoardingScreenConfig(
                    config, Res.drawable.onboarding_ai_tutorial_answer,
                    Res.string.onboarding_answer_title,
                    Res.string.onboarding_answer_description
                )
            }

            OnBoardingScreen.Final -> {
                OnBoardingScreenConfig(
                    config, Res.drawable.onboarding_ai_tutorial_5,
                    Res.string.onboarding_5_title,
                    Res.string.onboarding_5_description
                )
            }
        }
    }

    override fun onNext() {
        // The active child's id is what identifies the current screen to the strategy.
        val current = stack.value.active.instance.id
        val next = strategy.getNextScreen(current, context)

        // Dismissing with false hides onboarding without writing the showOnBoarding preference.
        if (next == null) {
            // If there's no next screen, dismiss onboarding
            onDismiss(false)
        } else {
            // Navigate to the next screen
            navigation.push(next)
        }
    }

    override fun onPrevious() {
        val current = stack.value.active.instance.id

        // Back navigation stops on the strategy's first screen. Elsewhere, pop returns to the
        // previously pushed screen, because onNext pushes one screen per step.
        if (!strategy.isFirstScreen(current, context)) {
            navigation.pop()
        }
    }

    override fun onDismiss(dontShow: Boolean) {
        // nextNotice suspends, so the work runs in the component's scope. The preference is
        // written and the flow cleared before the next notice is requested.
        coroutineScope.launch {
            if (dontShow) {
                preferenceRepository.showOnBoarding = false
            }
            _showOnBoarding.value = false
            nextNotice()
        }
    }

    /**
     * These checks use the same strategy and context that onPrevious relies on.
     */
    override fun isFirstScreen(screen: OnBoardingScreen): Boolean {
        return strategy.isFirstScreen(screen, context)
    }

    override fun isFinalScreen(screen: OnBoardingScreen): Boolean {
        return strategy.isFinalScreen(screen, context)
    }
}
