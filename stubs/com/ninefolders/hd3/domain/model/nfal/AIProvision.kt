// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.nfal): the members this program calls.
package com.ninefolders.hd3.domain.model.nfal

data class AIProvision(
    val enableSummaryAi: Boolean = false,
    val enableExtraction: Boolean = false,
    val enableSignatureAi: Boolean = false,
    val enableAiAgent: Boolean = false,
    val showOnboarding: Boolean = true,
) {
    val isAiEnabled: Boolean
        get() = enableSummaryAi || enableExtraction || enableSignatureAi || enableAiAgent

    val isShowToolbar: Boolean
        get() = enableSummaryAi || enableExtraction || enableSignatureAi

    val isShowOnboarding: Boolean
        get() = showOnboarding && isAiEnabled

    companion object {
        val default: AIProvision = AIProvision()
    }
}
