/*
 * Builds a linear onboarding flow once, from the AI provisioning flags of the preferences passed
 * to the constructor, and answers every navigation query by position in that list. The flow always
 * begins with First and ends with Final. Second, then Third with Fourth, then Five are inserted in
 * that order, each only when its flag is on. The context passed to the navigation methods is
 * ignored.
 */
package so.rework.app.ui.model.onboarding

class DefaultOnBoardingStrategy(private val userPreferences: UserPreferences) : OnBoardingStrategy {
    
    /**
     * Filled only in init, so flag changes after construction do not alter it. For example,
     * summary on, extraction off and agent on gives First, Second, Five, Final.
     */
    private val defaultFlow = mutableListOf<OnBoardingScreen>()
    
    init {
        // Default onboarding flow based on user preferences
        userPreferences.aiProvision.enableSummaryAi
        userPreferences.aiProvision.enableExtraction

        defaultFlow.add(OnBoardingScreen.First)
        if (userPreferences.aiProvision.enableSummaryAi) {
            // If summary AI is enabled, add the Second screen
            defaultFlow.add(OnBoardingScreen.Second)
        }

   
        if (userPreferences.aiProvision.enableExtraction) {
            defaultFlow.add(OnBoardingScreen.Third)
            defaultFlow.add(OnBoardingScreen.Fourth)
        }

        

        if (userPreferences.aiProvision.enableAiAgent) {
            defaultFlow.add(OnBoardingScreen.Five)
        }


        defaultFlow.add(OnBoardingScreen.Final)
    }
    
    /**
     * Reads the preferences inside the context, not the ones given to the constructor.
     */
    override fun shouldShowOnBoarding(context: OnBoardingContext): Boolean {
        return context.userPreferences.showOnBoarding
    }
    
    override fun getScreenFlow(context: OnBoardingContext): List<OnBoardingScreen> {
        return defaultFlow
    }
    
    override fun getNextScreen(current: OnBoardingScreen, context: OnBoardingContext): OnBoardingScreen? {
        val flow = getScreenFlow(context)
        // indexOf returns -1 for a screen not in the flow, such as None, so both an absent screen
        // and the last screen give null.
        val currentIndex = flow.indexOf(current)
        
        return if (currentIndex >= 0 && currentIndex < flow.size - 1) {
            flow[currentIndex + 1]
        } else {
            null
        }
    }
    
    override fun getPreviousScreen(current: OnBoardingScreen, context: OnBoardingContext): OnBoardingScreen? {
        val flow = getScreenFlow(context)
        val currentIndex = flow.indexOf(current)
        
        // Null for the first screen and for any screen absent from the flow.
        return if (currentIndex > 0) {
            flow[currentIndex - 1]
        } else {
            null
        }
    }
    
    override fun isFirstScreen(screen: OnBoardingScreen, context: OnBoardingContext): Boolean {
        val flow = getScreenFlow(context)
        return flow.isNotEmpty() && flow.first() == screen
    }
    
    override fun isFinalScreen(screen: OnBoardingScreen, context: OnBoardingContext): Boolean {
        val flow = getScreenFlow(context)
        return flow.isNotEmpty() && flow.last() == screen
    }
    
    override fun getInitialScreen(context: OnBoardingContext): OnBoardingScreen? {
        val flow = getScreenFlow(context)
        return flow.firstOrNull()
    }
}
