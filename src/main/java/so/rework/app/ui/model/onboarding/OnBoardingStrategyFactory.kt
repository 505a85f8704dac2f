/*
 * Picks an onboarding strategy from the vendor setting, a context flag and the user's AI
 * provision.
 */
package so.rework.app.ui.model.onboarding

import so.rework.app.data.ServiceLocator

/**
 * Onboarding strategy factory
 */
object OnBoardingStrategyFactory {

    /**
     * Create appropriate strategy based on context
     */
    fun createStrategy(context: OnBoardingContext): OnBoardingStrategy {
        // First matching branch wins, so the vendor switch overrides the skip flag and the
        // provision.
        return when {
            !ServiceLocator.vendor.useAiIntro -> NoOnBoardingStrategy()
            context.customConditions["skipOnBoarding"] == true -> NoOnBoardingStrategy()
            context.userPreferences.aiProvision.isShowOnboarding -> {
                DefaultOnBoardingStrategy(context.userPreferences)
            }

            else -> NoOnBoardingStrategy()
        }

    }
}
