/*
 * Declares the state and actions behind the AI labs settings screen. Views collect the StateFlows
 * and call the set, change and reIngestion methods to act on them. It also takes on progress and
 * user-action dialog behavior from two base component interfaces. Most settings are Boolean flows,
 * often in pairs such as showUseThreadViewInDashboard and useThreadViewInDashboard.
 */
package so.rework.app.ui.screens.settings.ai

import com.ninefolders.hd3.domain.locale.AiLanguage
import com.ninefolders.hd3.domain.model.AiExtractionConfig
import com.rework.foundation.model.ai.AiModelName
import com.rework.foundation.model.ai.AiService
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.components.dropdowns.DropDownOption
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface AiLabsComponent : ProgressBehaviorComponent, UserActionDialogComponent {
    val language: StateFlow<AiLanguage>
    /**
     * This is a plain list rather than a flow, so views cannot observe changes to the choices,
     * while the selected language can change through setAiLanguage.
     */
    val languageOptions: List<DropDownOption<AiLanguage>>
    val showAiExtraction: StateFlow<AiExtractionConfig>
    val showAiReply: StateFlow<Boolean>
    val showSearchReform: StateFlow<Boolean>
    /**
     * These two are plain Booleans rather than flows, so views read them and do not collect
     * updates.
     */
    val showUseAiReply: Boolean
    val showUseAiSearchReform: Boolean
    val showUseForceAiSummaryAndOrganize: StateFlow<Boolean>
    val useForceAiSummaryAndOrganize: StateFlow<Boolean>

    val showInformationAiOrganize: StateFlow<Boolean>
    val useInformationAiOrganize: StateFlow<Boolean>

    /**
     * This is nullable, so collectors must handle a missing model state before reading its prompt
     * models.
     */
    val aiModelState: StateFlow<AiModelState?>
    val showAiOption: StateFlow<Boolean>
    val showUseThreadViewInDashboard: StateFlow<Boolean>
    val useThreadViewInDashboard: StateFlow<Boolean>
    val showUseExtractionTracking: StateFlow<Boolean>

    val useExtractionTracking: StateFlow<Boolean>

    val supportedModels: StateFlow<List<AiModelName>>

    val showReIngestion: StateFlow<Boolean>
    fun setAiExtraction(value: Boolean)
    fun setUseAiReply(value: Boolean)
    fun setUseShowSearchReform(value: Boolean)
    fun setAiLanguage(value: AiLanguage)
    fun setUseThreadViewInDashboard(value: Boolean)
    fun setUseExtractionTracking(value: Boolean)
    fun setUpdateAiInfo(value: Boolean)
    fun setUseForceAiSummaryAndOrganize(value: Boolean)
    fun changeAiPromptModel(service: AiService, modelName: AiModelName)
    fun changeAnswerNumberOfDoc(it: Int)

    fun reIngestion()
}
