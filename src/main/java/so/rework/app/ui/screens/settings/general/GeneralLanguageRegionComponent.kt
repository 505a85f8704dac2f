/*
 * Declares what the language and region page needs: the current language tag, the offered locales,
 * and the date and time format flows. It also declares a lookup from a tag to its dropdown option
 * and one setter per setting.
 */
package so.rework.app.ui.screens.settings.general

import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.TimeFormatOption
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.components.dropdowns.DropDownOption

interface GeneralLanguageRegionComponent {
    val language: StateFlow<String>
    val languageOptions: List<DropDownOption<Locale>>
    val dateFormatOption: StateFlow<DateFormatOption>
    val timeFormatOption: StateFlow<TimeFormatOption>

    fun getCurrentLanguage(language: String): DropDownOption<Locale>?
    fun updateLanguage(option: DropDownOption<Locale>)
    fun updateDateFormat(option: DateFormatOption)
    fun updateTimeFormat(option: TimeFormatOption)
}
