/*
 * Decides which AI settings rows are visible and loads the model list only for test-bed workspace
 * accounts. Release builds gate each row on the test-bed flag, and the AI option also on the
 * provision. Other builds hide only the force option. All visibility flags are emitted before
 * model loading starts.
 */
package so.rework.app.ui.screens.settings.ai

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.updating
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator

internal class DefaultAiLabsComponentClosure1x2(
    private val component: DefaultAiLabsComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            val account = accountRepository.getWorkspaceAccountOrNull()
            // A missing account counts as not test-bed, because null == true is false.
            val isTestBedDomain = account?.isTestBedDomain() == true
            if (ServiceLocator.vendor.isReleaseBuild()) {
                val provision = workspaceRepository.provision
                // With no workspace provision, the default AIProvision decides whether AI is
                // enabled.
                val aiProvision = provision?.toAiProvision() ?: AIProvision.default

                _showUseForceAiSummaryAndOrganize.emit(isTestBedDomain)
                // Both conditions must hold. For example, AI enabled on a non-test-bed account
                // emits false.
                _showAiOption.emit(aiProvision.isAiEnabled && isTestBedDomain)
                _showUseThreadViewInDashboard.emit(isTestBedDomain)
                _showUseExtractionTracking.emit(isTestBedDomain)
                _showInformationAiOrganize.emit(isTestBedDomain)
                _showReIngestion.emit(isTestBedDomain)
            } else {
                // Outside release builds the account makes no difference to these flags.
                _showUseForceAiSummaryAndOrganize.emit(false)
                _showAiOption.emit(true)
                _showUseThreadViewInDashboard.emit(true)
                _showUseExtractionTracking.emit(true)
                _showInformationAiOrganize.emit(true)
                _showReIngestion.emit(true)
            }

            // In every build, a non-test-bed account stops here, after the flags are emitted but
            // before any model request.
            if (!isTestBedDomain) return

            // load model list
            loading(getString(Res.string.updating), delay = 2 * 1000L) {
                val supportedModels = aiIntelligenceController.getSupportedModels()
                _supportedModels.emit(supportedModels)
                val promptModels = aiIntelligenceController.getAiPromptModels(supportedModels)
                updateAiModelUi(promptModels)
            }
        }
    }
}
