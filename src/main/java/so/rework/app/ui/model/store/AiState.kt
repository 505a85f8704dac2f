/*
 * Pairs an AI feature with whether it is currently loading.
 */
package so.rework.app.ui.model.store

import com.ninefolders.hd3.domain.model.AiFeature

enum class AiStateLoading {
    Loading,
    NotLoading,
}

data class AiState(
    val aiFeature: AiFeature,
    val state: AiStateLoading,
)
