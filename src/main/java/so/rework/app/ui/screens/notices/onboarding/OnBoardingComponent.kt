package so.rework.app.ui.screens.notices.onboarding

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.model.onboarding.OnBoardingScreen
import so.rework.app.ui.model.onboarding.OnBoardingScreenConfig
import so.rework.app.ui.screens.notices.NoticeChildComponent

interface OnBoardingComponent : NoticeChildComponent {
    val showOnBoarding: StateFlow<Boolean>
    val childStack: Value<ChildStack<*, OnBoardingScreenConfig>>

    fun onNext()
    fun onPrevious()
    /**
     * When dontShow is true, the opt-out is also stored. When it is false, onboarding is only
     * hidden and the next notice is shown.
     */
    fun onDismiss(dontShow: Boolean)

    /**
     * Check if given screen is the first in sequence based on the context
     */
    fun isFirstScreen(screen: OnBoardingScreen): Boolean

    /**
     * Check if given screen is the final in sequence based on the context
     */
    fun isFinalScreen(screen: OnBoardingScreen): Boolean
}
