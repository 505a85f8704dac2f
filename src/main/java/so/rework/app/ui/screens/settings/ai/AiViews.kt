/*
 * Two Compose settings pages for AI features. Each reads its component's state flows and sends
 * every change back through a component setter. Which rows appear depends on provision fields,
 * show flags and plain component properties, all decided by the component, not by this view. The
 * labs page also has two kinds of dropdown: one for the AI language, and one for each AI service
 * to pick a model from the supported list.
 */
package so.rework.app.ui.screens.settings.ai

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.rework.foundation.model.ai.AiService
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.settings.SettingLabeledRow
import so.rework.app.ui.screens.settings.SettingPageColumn
import so.rework.app.ui.screens.settings.SettingSwitchRow

/**
 * The intro switch is always shown. The summary and extraction switches appear only when
 * provision.enableSummaryAi and provision.enableExtraction are true.
 */
@Composable
fun AiGeneralView(component: AiGeneralComponent) {
    val summaryEnabled by component.isAISummaryEnabled.collectAsState()
    val showAiIntro by component.showAiIntro.collectAsState()
    val showAiExtraction by component.showAiExtraction.collectAsState()
    val provision by component.aiProvision.collectAsState()

    SettingPageColumn {
        if (provision.enableSummaryAi) {
            SettingSwitchRow("AI summary", summaryEnabled, component::updateAISummaryEnabled)
        }
        SettingSwitchRow("Show AI introduction", showAiIntro, component::updateAiIntro)
        if (provision.enableExtraction) {
            SettingSwitchRow("Show AI extraction", showAiExtraction, component::updateShowAiExtraction)
        }
    }
}

@Composable
fun AiLabsView(component: AiLabsComponent) {
    val language by component.language.collectAsState()
    val extraction by component.showAiExtraction.collectAsState()
    val showAiReply by component.showAiReply.collectAsState()
    val showSearchReform by component.showSearchReform.collectAsState()
    val showForceSummary by component.showUseForceAiSummaryAndOrganize.collectAsState()
    val useForceSummary by component.useForceAiSummaryAndOrganize.collectAsState()
    val showInformation by component.showInformationAiOrganize.collectAsState()
    val useInformation by component.useInformationAiOrganize.collectAsState()
    val showAiOption by component.showAiOption.collectAsState()
    val showThreadView by component.showUseThreadViewInDashboard.collectAsState()
    val useThreadView by component.useThreadViewInDashboard.collectAsState()
    val showTracking by component.showUseExtractionTracking.collectAsState()
    val useTracking by component.useExtractionTracking.collectAsState()
    val models by component.supportedModels.collectAsState()
    val modelState by component.aiModelState.collectAsState()
    val showReIngestion by component.showReIngestion.collectAsState()
    // Open state of the language menu, held only in this composition.
    var showLanguages by remember { mutableStateOf(false) }

    SettingPageColumn {
        SettingLabeledRow("AI language") {
            Box {
                OutlinedButton(onClick = { showLanguages = true }, modifier = Modifier.fillMaxWidth()) {
                    // Shows the name of the option whose value matches the current language, and
                    // falls back to language.name when no option matches.
                    Text(component.languageOptions.firstOrNull { it.value == language }?.optionName ?: language.name)
                }
                DropdownMenu(expanded = showLanguages, onDismissRequest = { showLanguages = false }) {
                    component.languageOptions.forEach { option ->
                        OxDropdownMenuItem(
                            text = option.optionName,
                            onClick = {
                                showLanguages = false
                                component.setAiLanguage(option.value)
                            },
                            trailingIcon = if (option.value == language) ComposableSingletonsAiLabsView.lambda1 else null,
                        )
                    }
                }
            }
        }
        // The extraction state is an object, so the switch reads its enabled field.
        SettingSwitchRow("AI extraction", extraction.enabled, component::setAiExtraction)
        // These two rows are gated by plain component properties, not flows, so a change to them
        // does not trigger a recomposition here.
        if (component.showUseAiReply) SettingSwitchRow("AI reply", showAiReply, component::setUseAiReply)
        if (component.showUseAiSearchReform) SettingSwitchRow("AI search", showSearchReform, component::setUseShowSearchReform)
        // These rows are gated by show flags that are flows, so they appear or vanish as the
        // component publishes new values.
        if (showForceSummary) SettingSwitchRow("Always summarize and organize", useForceSummary, component::setUseForceAiSummaryAndOrganize)
        if (showInformation) SettingSwitchRow("Organize information", useInformation, component::setUpdateAiInfo)
        if (showThreadView) SettingSwitchRow("Thread view in dashboard", useThreadView, component::setUseThreadViewInDashboard)
        if (showTracking) SettingSwitchRow("Extraction tracking", useTracking, component::setUseExtractionTracking)
        // Model pickers are drawn only when the option flag is on and at least one model is
        // supported.
        if (showAiOption && models.isNotEmpty()) {
            // Read once, so every service row in this pass uses the same model state.
            val state = modelState
            AiService.entries.forEach { service ->
                var expanded by remember(service) { mutableStateOf(false) }
                // Exhaustive over the five services. A null state, or a null entry for a service,
                // gives a null current, and the button shows "-".
                val current = when (service) {
                    AiService.Summary -> state?.summary
                    AiService.Extraction -> state?.extraction
                    AiService.Signature -> state?.signature
                    AiService.LocalAnswer -> state?.answer
                    AiService.LocalGeneratedAnswer -> state?.generationAnswer
                }?.model?.modelName
                SettingLabeledRow(service.name) {
                    Box {
                        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
                            Text(current ?: "-")
                        }
                        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                            models.forEach { model ->
                                OxDropdownMenuItem(
                                    text = "${model.provider} / ${model.modelName}",
                                    onClick = {
                                        expanded = false
                                        component.changeAiPromptModel(service, model)
                                    },
                                    trailingIcon = if (model.modelName == current) ComposableSingletonsAiLabsView.lambda2 else null,
                                )
                            }
                        }
                    }
                }
            }
        }
        // The rebuild button appears only while showReIngestion is true and calls reIngestion
        // directly.
        if (showReIngestion) {
            Button(onClick = component::reIngestion) { Text("Rebuild AI index") }
        }
    }
}
