/*
 * Onboarding steps; DefaultOnBoardingStrategy never puts None in a flow.
 */
package so.rework.app.ui.model.onboarding

enum class OnBoardingScreen  {
    None,
    First,
    Second,
    Third,
    Fourth,
    Five,
    Final,

}
