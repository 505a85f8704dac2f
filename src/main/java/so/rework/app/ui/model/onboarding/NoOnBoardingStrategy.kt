/*
 * Disables onboarding: it is never shown, the flow is empty and every navigation method returns
 * null.
 */
package so.rework.app.ui.model.onboarding

class NoOnBoardingStrategy : OnBoardingStrategy {
    
    override fun shouldShowOnBoarding(context: OnBoardingContext): Boolean {
        return false
    }
    
    override fun getScreenFlow(context: OnBoardingContext): List<OnBoardingScreen> {
        return emptyList()
    }
    
    override fun getNextScreen(current: OnBoardingScreen, context: OnBoardingContext): OnBoardingScreen? {
        return null
    }
    
    override fun getPreviousScreen(current: OnBoardingScreen, context: OnBoardingContext): OnBoardingScreen? {
        return null
    }
    
    override fun isFirstScreen(screen: OnBoardingScreen, context: OnBoardingContext): Boolean {
        return false
    }
    
    /**
     * Returns true for any screen, so a caller checking for the end finishes at once, while
     * isFirstScreen is false for every screen.
     */
    override fun isFinalScreen(screen: OnBoardingScreen, context: OnBoardingContext): Boolean {
        return true
    }
    
    override fun getInitialScreen(context: OnBoardingContext): OnBoardingScreen? {
        return null
    }
}
