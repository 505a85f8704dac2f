/*
 * Backs the AI labs settings screen by mirroring stored preferences into read-only StateFlows that
 * the UI observes. Each setter runs in the component's coroutine scope, writes the preference
 * first and then emits the new value, so the flow never gets ahead of what is stored. The init
 * block loads the saved AI language and the localized dropdown titles, then runs further setup on
 * the IO dispatcher. Model changes go through aiIntelligenceController, and updateAiModelUi
 * rebuilds aiModelState from its prompt models plus the cached answer setting.
 */
package so.rework.app.ui.screens.settings.ai

import app.rendavan.desktop.desktop.generated.resources.English
import app.rendavan.desktop.desktop.generated.resources.Japanese
import app.rendavan.desktop.desktop.generated.resources.Korean
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.loading
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.locale.AiLanguage
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.rework.foundation.model.ai.AiAnswerSetting
import com.rework.foundation.model.ai.AiModelName
import com.rework.foundation.model.ai.AiPromptModel
import com.rework.foundation.model.ai.AiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.dropdowns.DropDownOption
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent

class DefaultAiLabsComponent(
    componentContext: ComponentContext
) : BaseComponent(componentContext), AiLabsComponent {

    private val appStateManager = ServiceLocator.appStateManager
    internal val accountRepository = ServiceLocator.accountRepository
    private val preferenceRepository = ServiceLocator.preferenceRepository
    internal val aiIntelligenceController = ServiceLocator.aiIntelligenceController
    internal val workspaceRepository = ServiceLocator.workspaceRepository

    /**
     * A plain value, not a flow: fixed for the component's lifetime and true only when the vendor
     * build is not a release build.
     */
    override val showUseAiSearchReform = !ServiceLocator.vendor.isReleaseBuild

    internal val _showUseForceAiSummaryAndOrganize = MutableStateFlow(false)
    override val showUseForceAiSummaryAndOrganize = _showUseForceAiSummaryAndOrganize.asStateFlow()

    private val _useForceAiSummaryAndOrganize = MutableStateFlow(preferenceRepository.forceAiSummaryAndOrganize)
    override val useForceAiSummaryAndOrganize = _useForceAiSummaryAndOrganize.asStateFlow()

    /**
     * Starts visible only on non-release builds; being internal and mutable, other code in the
     * module can change it later.
     */
    internal val _showInformationAiOrganize = MutableStateFlow(!ServiceLocator.vendor.isReleaseBuild)
    override val showInformationAiOrganize = _showInformationAiOrganize.asStateFlow()

    private val _useInformationAiOrganize = MutableStateFlow(preferenceRepository.aiExtractionConfig.useInfo)
    override val useInformationAiOrganize = _useInformationAiOrganize.asStateFlow()

    override val showUseAiReply = !ServiceLocator.vendor.isReleaseBuild

    private val _showAiExtraction = MutableStateFlow(preferenceRepository.aiExtractionConfig)
    override val showAiExtraction = _showAiExtraction.asStateFlow()

    /**
     * Cached by updateAiModelUi and null until that first runs; changeAnswerNumberOfDoc copies it,
     * so a change made before then has nothing to copy and is dropped.
     */
    internal var aiAnswerSetting: AiAnswerSetting? = null

    private val _showAiReply = MutableStateFlow(preferenceRepository.showAiReply)
    override val showAiReply = _showAiReply.asStateFlow()

    private val _showSearchReform = MutableStateFlow(preferenceRepository.showSearchReform)
    override val showSearchReform = _showSearchReform.asStateFlow()

    /**
     * Korean is only a placeholder until the init coroutine emits the stored language, so an early
     * collector may briefly see Korean.
     */
    private val _language = MutableStateFlow(AiLanguage.Korean)
    override val language: StateFlow<AiLanguage> = _language.asStateFlow()

    /**
     * Empty until the init coroutine fills it, so UI that reads it before then gets no options.
     */
    override var languageOptions: List<DropDownOption<AiLanguage>> = emptyList()

    private val _aiModelState = MutableStateFlow<AiModelState?>(null)
    override val aiModelState: StateFlow<AiModelState?> = _aiModelState.asStateFlow()

    internal val _showAiOption = MutableStateFlow(false)
    override val showAiOption: StateFlow<Boolean> = _showAiOption.asStateFlow()

    internal val _showUseThreadViewInDashboard = MutableStateFlow(false)
    override val showUseThreadViewInDashboard = _showUseThreadViewInDashboard.asStateFlow()

    private val _useThreadViewInDashboard = MutableStateFlow(preferenceRepository.useThreadViewInDashboard)
    override val useThreadViewInDashboard = _useThreadViewInDashboard.asStateFlow()

    internal val _showUseExtractionTracking = MutableStateFlow(false)
    override val showUseExtractionTracking = _showUseExtractionTracking.asStateFlow()

    private val _useExtractionTracking = MutableStateFlow(preferenceRepository.aiExtractionConfig.useTracking)
    override val useExtractionTracking: StateFlow<Boolean> = _useExtractionTracking.asStateFlow()

    internal val _supportedModels = MutableStateFlow(emptyList<AiModelName>())
    override val supportedModels: StateFlow<List<AiModelName>> = _supportedModels.asStateFlow()

    internal val _showReIngestion = MutableStateFlow(false)
    override val showReIngestion: StateFlow<Boolean> = _showReIngestion.asStateFlow()

    init {
        coroutineScope.launch {
            _language.emit(preferenceRepository.aiLanguage)

            // The when has no else branch, so adding an AiLanguage entry will not compile until it
            // gets a title here.
            languageOptions = AiLanguage.items.map {
                val title = when (it) {
                    AiLanguage.English -> getString(Res.string.English)
                    AiLanguage.Korean -> getString(Res.string.Korean)
                    AiLanguage.Japanese -> getString(Res.string.Japanese)
                }

                DropDownOption(it, title)
            }

            // Runs after the language and options are set, and moves that setup off the UI
            // dispatcher.
            withContext(Dispatchers.IO, DefaultAiLabsComponentClosure1x2(this@DefaultAiLabsComponent))
        }
    }

    internal suspend fun updateAiModelUi(models: List<AiPromptModel>) {
        // Only the first model for each service is used; a service with no entry becomes null in
        // the state.
        val summary = models.firstOrNull { it.service == AiService.Summary }
        val extraction = models.firstOrNull { it.service == AiService.Extraction }
        val signature = models.firstOrNull { it.service == AiService.Signature }
        // Fetched again on every refresh and stored in aiAnswerSetting, so later edits start from
        // the newest controller value.
        var answer = aiIntelligenceController.getAiAnswerModel()
        aiAnswerSetting = answer
        var answerModel: AiPromptModel? = null
        var generationAnswer: AiPromptModel? = null
        // Used only when there is no answer setting, which gives a state with null answer models
        // and 30 documents.
        var numOfDocument = 30

        if (answer != null) {
            // Names are looked up in supportedModels.value, so if a saved name is missing from
            // that list, for example while the list is still empty, the model shows as null.
            answerModel = AiModelName.of(supportedModels.value, answer.modelName)?.let { AiPromptModel(it.provider, it, AiService.LocalAnswer) }
            generationAnswer = AiModelName.of(supportedModels.value, answer.generateModelName)?.let { AiPromptModel(it.provider, it, AiService.LocalGeneratedAnswer) }
            numOfDocument = answer.numOfDocument
        }

        _aiModelState.emit(
            AiModelState(
                summary,
                extraction,
                signature,
                answerModel,
                generationAnswer,
                numOfDocument
            )
        )
    }

    override fun setAiExtraction(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.updateUseAiExtraction(value)
            // Reads back the whole extraction config instead of the argument, so the flow shows
            // whatever the repository actually stored.
            _showAiExtraction.value = preferenceRepository.aiExtractionConfig
        }
    }

    override fun setUseShowSearchReform(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.showSearchReform = value
            _showSearchReform.value = preferenceRepository.showSearchReform
        }
    }

    override fun setAiLanguage(value: AiLanguage) {
        coroutineScope.launch {
            // Set before the language change so the stored language counts as chosen by the user.
            preferenceRepository.aiLanguageUserChanged = true
            appStateManager.changeToAiLanguage(value)
            _language.emit(value)
        }
    }

    override fun setUseThreadViewInDashboard(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.useThreadViewInDashboard = value
            _useThreadViewInDashboard.emit(value)
        }
    }

    override fun setUseAiReply(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.showAiReply = value
            _showAiReply.value = preferenceRepository.showAiReply
        }
    }

    override fun setUseExtractionTracking(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.updateAiExtractionTracking(value)
            _useExtractionTracking.emit(value)
            // Published after the flow update so subscribers see the new tracking setting.
            GlobalBroker.publish(EventNotification.AiTaskChanged)
        }
    }

    override fun setUpdateAiInfo(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.updateUseAiInfo(value)
            _useInformationAiOrganize.emit(value)
            // Same notification as tracking, because both flags live in the extraction config.
            GlobalBroker.publish(EventNotification.AiTaskChanged)
        }
    }

    override fun setUseForceAiSummaryAndOrganize(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.forceAiSummaryAndOrganize = value
            _useForceAiSummaryAndOrganize.value = value
        }
    }

    internal suspend fun updateAnswerModel(answerSetting: AiAnswerSetting?) {
        // A null setting is a no-op, which is what changeAnswerNumberOfDoc passes when
        // aiAnswerSetting is not loaded yet.
        if (answerSetting == null) return
        val changed = aiIntelligenceController.changeAiAnswerModel(answerSetting)
        // The UI reloads only when the controller reports a real change, so a repeated value does
        // not rebuild the state.
        if (changed) {
            val models = aiIntelligenceController.getAiPromptModels(supportedModels.value)
            updateAiModelUi(models)
        }
    }

    /**
     * Builds the prompt model from the name's own provider and refreshes the UI only if the
     * controller accepted the change.
     */
    internal suspend fun updateRemoteModel(service: AiService, modelName: AiModelName) {
        val model = AiPromptModel(modelName.provider, modelName, service)
        val changed = aiIntelligenceController.changeAiPromptModel(model)
        if (changed) {
            val models = aiIntelligenceController.getAiPromptModels(supportedModels.value)
            updateAiModelUi(models)
        }
    }

    override fun changeAiPromptModel(service: AiService, modelName: AiModelName) {
        coroutineScope.launch(Dispatchers.IO) {
            // The loading wrapper gets a 2000 ms delay and a content block that holds the service,
            // this component and the model name.
            loading(
                getString(Res.string.loading),
                delay = 2000L,
                content = DefaultAiLabsComponentClosure1x1(service, this@DefaultAiLabsComponent, modelName)
            )
        }
    }

    override fun changeAnswerNumberOfDoc(it: Int) {
        // Accepts only 1 to 200: 0 and 201 return at once with no coroutine, while 50 passes.
        if (it <= 0 || it > 200) return
        coroutineScope.launch(Dispatchers.IO) {
            updateAnswerModel(aiAnswerSetting?.copy(numOfDocument = it))
            // Reloads even when updateAnswerModel returned early or made no change, so the screen
            // resyncs with the controller either way.
            val models = aiIntelligenceController.getAiPromptModels(supportedModels.value)
            updateAiModelUi(models)
        }
    }

    override fun reIngestion() {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val results = aiIntelligenceController.reIngest()
                // The status flag alone picks which dialog to show; the dialog text is fixed
                // English, not a string resource.
                if (results.status) {
                    showUserActionDialogAndWait(
                        DialogInfo(
                            title = StringValue(rawString = "Re-ingest"),
                            message = StringValue(rawString = "The request has been processed successfully.")
                        )
                    )
                } else {
                    showUserActionDialogAndWait(
                        DialogInfo(
                            title = StringValue(rawString = "Re-ingest"),
                            message = StringValue(rawString = "Data re-ingest failed. Please try again.")
                        )
                    )
                }
            } catch (e: Exception) {
                // A thrown exception is only logged, so the user sees no dialog in that case.
                LogTimber.wtf(e)
                e.printStackTrace()
            }
        }
    }
}
