/*
 * Lists the choices of the event editor's repeat menu and turns each one into its localized label.
 * Each constant carries a number from 0 to 8 in declaration order. The label lookup goes through
 * Compose resources, so it can only run during composition.
 */
package so.rework.app.ui.screens.calendar.editor.section

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.biweekly
import app.rendavan.desktop.desktop.generated.resources.custom_menu
import app.rendavan.desktop.desktop.generated.resources.daily
import app.rendavan.desktop.desktop.generated.resources.every3months
import app.rendavan.desktop.desktop.generated.resources.every6months
import app.rendavan.desktop.desktop.generated.resources.monthly
import app.rendavan.desktop.desktop.generated.resources.never
import app.rendavan.desktop.desktop.generated.resources.weekly
import app.rendavan.desktop.desktop.generated.resources.yearly_one
import org.jetbrains.compose.resources.stringResource

enum class RecurrenceMenu(value: Int) {
    Never(0),
    Daily(1),
    Weekly(2),
    Biweekly(3),
    Monthly(4),
    Every3months(5),
    Every6months(6),
    Yearly(7),
    Custom(8);

    /**
     * This is a composable because stringResource reads the current resource environment, so it
     * cannot be called from plain code such as a view model.
     */
    @Composable
    fun toStringValue(): String {
        // The when is exhaustive over all nine constants, so adding a constant fails to compile
        // until it gets a label. Yearly reads the yearly_one resource and Custom reads
        // custom_menu.
        return when (this) {
            Never -> stringResource(Res.string.never)
            Daily -> stringResource(Res.string.daily)
            Weekly -> stringResource(Res.string.weekly)
            Biweekly -> stringResource(Res.string.biweekly)
            Monthly -> stringResource(Res.string.monthly)
            Every3months -> stringResource(Res.string.every3months)
            Every6months -> stringResource(Res.string.every6months)
            Yearly -> stringResource(Res.string.yearly_one)
            Custom -> stringResource(Res.string.custom_menu)
        }
    }
}
