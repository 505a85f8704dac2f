/*
 * Declares the single action the AI preview screen exposes, a subscribe click handler.
 */
package so.rework.app.ui.screens.settings.ai

interface SettingAiPreviewComponent {
    fun onSubscribeClicked()
}
