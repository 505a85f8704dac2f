/*
 * Defines the two chat user picker tabs, NEW and EXISTS, and resolves each tab's label from string
 * resources, so title must be called from composable code.
 */
package so.rework.app.ui.screens.chat.member

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.exists
import app.rendavan.desktop.desktop.generated.resources.new
import org.jetbrains.compose.resources.stringResource

enum class ChatCreateuserPickerTab {
    NEW ,EXISTS ;
    @Composable
    fun title() = when (this) {
        NEW -> stringResource(Res.string.new)
        EXISTS -> stringResource(Res.string.exists)
    }
}
