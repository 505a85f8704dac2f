package so.rework.app.ui.screens.settings.ai

import com.rework.foundation.model.ai.AiModelName
import com.rework.foundation.model.ai.AiService

/** Uses [modelName] for [service] and shows the models as they are now. */
internal class DefaultAiLabsComponentChangeAiPromptModelClosure1x1(
    private val service: AiService,
    private val component: DefaultAiLabsComponent,
    private val modelName: AiModelName,
) : suspend () -> Unit {
    override suspend fun invoke() {
        component.updateRemoteModel(service, modelName)
    }
}
