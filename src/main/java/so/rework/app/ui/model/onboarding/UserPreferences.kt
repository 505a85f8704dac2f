package so.rework.app.ui.model.onboarding

import com.ninefolders.hd3.domain.model.nfal.AIProvision

/**
 * User preferences
 */
data class UserPreferences(
    val showOnBoarding: Boolean = true,
    val aiProvision: AIProvision,
)
