/*
 * Groups the prompt model chosen for each AI task with an initial document count.
 */
package so.rework.app.ui.screens.settings.ai

import com.rework.foundation.model.ai.AiPromptModel

data class AiModelState(
    val summary: AiPromptModel?,
    val extraction: AiPromptModel?,
    val signature: AiPromptModel?,
    val answer: AiPromptModel?,
    val generationAnswer: AiPromptModel?,
    val initNumOfDocument: Int
) {
    /**
     * Returns true when at least one of summary, extraction or signature is set; answer,
     * generationAnswer and initNumOfDocument are ignored.
     */
    fun isValid(): Boolean {
        return summary != null || extraction != null || signature != null
    }
}
