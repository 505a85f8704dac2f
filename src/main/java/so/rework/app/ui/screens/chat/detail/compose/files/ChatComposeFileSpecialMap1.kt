package so.rework.app.ui.screens.chat.detail.compose.files

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each value of [source] to a [Float] through [ChatComposeFileSpecialMapCollector].
 */
class ChatComposeFileSpecialMap1<T>(private val source: Flow<T>) :
    Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Each collect call collects source again through a new collector wrapper.
        source.collect(ChatComposeFileSpecialMapCollector(collector))
    }
}
