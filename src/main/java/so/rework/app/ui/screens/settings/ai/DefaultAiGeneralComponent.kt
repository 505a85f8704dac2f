/*
 * Backs the AI general settings screen. Each toggle flow starts from its stored preference, and
 * each update method, run in the component's coroutine scope, saves the preference, then emits the
 * new value. Summary and extraction changes are also announced to the rest of the app. The
 * provision flow is filled once from the workspace, or AIProvision.default when there is none.
 */
package so.rework.app.ui.screens.settings.ai

import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent

class DefaultAiGeneralComponent(
    componentContext: ComponentContext,
) : BaseComponent(componentContext), AiGeneralComponent {
    private val preferenceRepository = ServiceLocator.preferenceRepository
    private val workspaceRepository = ServiceLocator.workspaceRepository
    private val appStateManager = ServiceLocator.appStateManager

    /**
     * Read only at construction; changes made to the preference elsewhere are not picked up.
     */
    private var _isAISummaryEnabled = MutableStateFlow(preferenceRepository.useAiSummary)
    override val isAISummaryEnabled: StateFlow<Boolean> = _isAISummaryEnabled.asStateFlow()

    private var _showAiExtraction = MutableStateFlow(preferenceRepository.showExtractionUI)
    override val showAiExtraction: StateFlow<Boolean> = _showAiExtraction.asStateFlow()

    private var _showAiIntro = MutableStateFlow(preferenceRepository.showOnBoarding)
    override val showAiIntro: StateFlow<Boolean> = _showAiIntro.asStateFlow()

    /**
     * No mutable reference is kept, so nothing here updates this value.
     */
    override val aiProvision: StateFlow<AIProvision> =
        MutableStateFlow(workspaceRepository.provision?.toAiProvision() ?: AIProvision.default)

    override fun updateAISummaryEnabled(enabled: Boolean) {
        coroutineScope.launch {
            // Saving before emitting means the stored value is already current when collectors see
            // the new state.
            preferenceRepository.useAiSummary = enabled
            _isAISummaryEnabled.emit(enabled)
            // This event carries no value, so receivers must read it themselves.
            GlobalBroker.publish(EventNotification.UseAiSummaryChange)
        }
    }

    override fun updateAiIntro(show: Boolean) {
        coroutineScope.launch {
            preferenceRepository.showOnBoarding = show
            _showAiIntro.emit(show)
        }
    }

    override fun updateShowAiExtraction(show: Boolean) {
        coroutineScope.launch {
            preferenceRepository.showExtractionUI = show
            _showAiExtraction.emit(show)
            // Unlike the summary event, this notification passes the new value along.
            ServiceLocator.appChangeNotifier.notifyShowAiExtractionChanged(show)
        }
    }
}
