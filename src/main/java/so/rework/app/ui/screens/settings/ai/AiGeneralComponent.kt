/*
 * Exposes the general AI settings as StateFlows for views to collect; each Boolean flow has a
 * matching update method, while aiProvision has none here.
 */
package so.rework.app.ui.screens.settings.ai

import com.ninefolders.hd3.domain.model.nfal.AIProvision
import kotlinx.coroutines.flow.StateFlow

interface AiGeneralComponent {
    val isAISummaryEnabled: StateFlow<Boolean>
    val showAiIntro: StateFlow<Boolean>
    val showAiExtraction: StateFlow<Boolean>
    val aiProvision: StateFlow<AIProvision>

    fun updateAISummaryEnabled(enabled: Boolean)
    fun updateAiIntro(show: Boolean)
    fun updateShowAiExtraction(show: Boolean)
}
