/*
 * Applies a chosen model name to one AI service as a suspend callback. The two local answer
 * services each rewrite one field of the component's answer setting, and any other service is sent
 * to the remote model update.
 */
package so.rework.app.ui.screens.settings.ai

import com.ninefolders.hd3.LogTimber
import com.rework.foundation.model.ai.AiModelName
import com.rework.foundation.model.ai.AiService

internal class DefaultAiLabsComponentClosure1x1(
    private val service: AiService,
    private val component: DefaultAiLabsComponent,
    private val modelName: AiModelName
) : suspend () -> Unit {

    override suspend fun invoke() {
        try {
            when (service) {
                AiService.LocalAnswer -> {
                    // If aiAnswerSetting is null, the safe call makes answerModelSetting null as
                    // well, and that null is passed on unchanged.
                    val answerModelSetting = component.aiAnswerSetting?.copy(answer = modelName.modelName)
                    component.updateAnswerModel(answerModelSetting)
                }

                AiService.LocalGeneratedAnswer -> {
                    // Same as the LocalAnswer branch, except only the reply field takes the model
                    // name and answer keeps its current value.
                    val answerModelSetting = component.aiAnswerSetting?.copy(reply = modelName.modelName)
                    component.updateAnswerModel(answerModelSetting)
                }

                else -> {
                    component.updateRemoteModel(service, modelName)
                }
            }
        } catch (ex: Exception) {
            // Any exception from either update is logged and swallowed, so invoke still returns
            // normally to its caller.
            LogTimber.wtf(ex)
            ex.printStackTrace()
        }
    }
}
