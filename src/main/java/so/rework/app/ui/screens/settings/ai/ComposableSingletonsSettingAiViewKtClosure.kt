/*
 * Renders a created settings-AI child by choosing the view that matches its instance type, passing
 * along that child's own component.
 */
package so.rework.app.ui.screens.settings.ai

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child

internal object ComposableSingletonsSettingAiViewKtClosure {
    @Composable
    operator fun invoke(it: Child.Created<*, SettingAiComponent.SettingAi>) {
        // A child whose instance matches neither branch renders nothing.
        when (val child = it.instance) {
            is SettingAiComponent.SettingAi.General -> AiGeneralView(child.component)
            is SettingAiComponent.SettingAi.Labs -> AiLabsView(child.component)
        }
    }
}
