package so.rework.app.ui.model.onboarding

/**
 * Onboarding strategy interface
 */
interface OnBoardingStrategy {
    
    /**
     * Determine if onboarding should be shown
     */
    fun shouldShowOnBoarding(context: OnBoardingContext): Boolean
    
    /**
     * Get onboarding screen flow
     */
    fun getScreenFlow(context: OnBoardingContext): List<OnBoardingScreen>
    
    /**
     * Get next screen
     */
    fun getNextScreen(current: OnBoardingScreen, context: OnBoardingContext): OnBoardingScreen?
    
    /**
     * Get previous screen
     */
    fun getPreviousScreen(current: OnBoardingScreen, context: OnBoardingContext): OnBoardingScreen?
    
    /**
     * Check if screen is first screen
     */
    fun isFirstScreen(screen: OnBoardingScreen, context: OnBoardingContext): Boolean
    
    /**
     * Check if screen is final screen
     */
    fun isFinalScreen(screen: OnBoardingScreen, context: OnBoardingContext): Boolean
    
    /**
     * Get initial screen
     */
    fun getInitialScreen(context: OnBoardingContext): OnBoardingScreen?
}
