/*
 * Renders the language, date-format and time-format settings as three pairs in a flow row, each
 * pair a right-aligned label beside an exposed dropdown. The caller supplies the component, the
 * current language, and the open flags and selected options for date and time. The language menu's
 * open flag exists only in this composition. Each open flag goes both to its box as the expanded
 * value and to a separate content object, with the component, which builds the menu.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.date_format
import app.rendavan.desktop.desktop.generated.resources.language
import app.rendavan.desktop.desktop.generated.resources.time_format
import app.rendavan.desktop.desktop.generated.resources.value_colon

import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.TimeFormatOption

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

/**
 * Flow row content of the language & region settings: a labelled picker each
 * for the language, the date format and the time format.
 */
internal class GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1(
    private val component: GeneralLanguageRegionComponent,
    private val language: String,
    private val showDateFormatState: MutableState<Boolean>,
    private val dateFormatOptionState: State<DateFormatOption>,
    private val showTimeFormatState: MutableState<Boolean>,
    private val timeFormatOptionState: State<TimeFormatOption>,
) : @Composable (FlowRowScope) -> Unit {
    /**
     * ExposedDropdownMenuBox is an experimental Material 3 API, so its use here needs this opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke(flowRowScope: FlowRowScope) {
        // The scope receiver brings weight and align into reach, since those modifiers exist only
        // for children of a row scope.
        with(flowRowScope) {
            // The label fills the value_colon format with the localized setting name. Every label
            // and picker here has weight 1, so a label and a picker sharing a line split its free
            // width equally.
            Text(
                text = stringResource(Res.string.value_colon, stringResource(Res.string.language)),
                modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                style = RendaVanTheme.typography.settingItem.copy(textAlign = TextAlign.End),
            )
            // The language menu's open flag is remembered here rather than passed in, so it starts
            // closed and resets if this content leaves the composition. The caller owns the date
            // and time flags instead.
            val showLanguageState = remember { mutableStateOf(false) }
            // Expansion is read and written through the private helpers. The change handler is
            // remembered once, and it captures showLanguageState, which is itself remembered and
            // never replaced.
            ExposedDropdownMenuBox(
                expanded = isShowLanguage(showLanguageState),
                onExpandedChange = remember {
                    { value: Boolean ->
                        setShowLanguage(showLanguageState, value)
                    }
                },
                modifier = Modifier.weight(1f),
                content = GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x2(component, language, showLanguageState),
            )
            Text(
                text = stringResource(Res.string.value_colon, stringResource(Res.string.date_format)),
                modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                style = RendaVanTheme.typography.settingItem.copy(textAlign = TextAlign.End),
            )
            // The date picker writes expansion requests straight into the caller's flag, and the
            // same flag goes to the content object so the menu works on it too.
            ExposedDropdownMenuBox(
                expanded = showDateFormatState.value,
                onExpandedChange = remember {
                    { value: Boolean ->
                        showDateFormatState.value = value
                    }
                },
                modifier = Modifier.weight(1f, true),
                content = GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x4(dateFormatOptionState, showDateFormatState, component),
            )
            Text(
                text = stringResource(Res.string.value_colon, stringResource(Res.string.time_format)),
                modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                style = RendaVanTheme.typography.settingItem.copy(textAlign = TextAlign.End),
            )
            // The time picker follows the date picker's pattern, using the time flag and the time
            // option state.
            ExposedDropdownMenuBox(
                expanded = showTimeFormatState.value,
                onExpandedChange = remember {
                    { value: Boolean ->
                        showTimeFormatState.value = value
                    }
                },
                modifier = Modifier.weight(1f, true),
                content = GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x6(timeFormatOptionState, showTimeFormatState, component),
            )
        }
    }

    private fun isShowLanguage(state: MutableState<Boolean>): Boolean = state.value

    private fun setShowLanguage(
        state: MutableState<Boolean>,
        value: Boolean,
    ) {
        // Writing the state makes Compose recompose, which redraws the box open or closed.
        state.value = value
    }
}
