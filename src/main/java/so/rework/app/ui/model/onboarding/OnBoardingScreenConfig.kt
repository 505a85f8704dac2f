/*
 * Bundles the identifier, illustration and localized title and description text for a single
 * onboarding screen.
 */
package so.rework.app.ui.model.onboarding

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class OnBoardingScreenConfig(
    val id: OnBoardingScreen,
    val image: DrawableResource,
    val title: StringResource,
    val description: StringResource,
)
