/*
 * Input to each strategy call; DefaultOnBoardingStrategy reads only userPreferences, in
 * shouldShowOnBoarding.
 */
package so.rework.app.ui.model.onboarding

data class OnBoardingContext(
    val userPreferences: UserPreferences,
    val isFirstTimeUser: Boolean = true,
    val hasCompletedOnBoarding: Boolean = false,
    val customConditions: Map<String, Any> = emptyMap()
)
