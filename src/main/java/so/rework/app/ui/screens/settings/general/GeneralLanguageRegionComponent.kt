package so.rework.app.ui.screens.settings.general

import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.TimeFormatOption
import kotlinx.coroutines.flow.StateFlow

data class LanguageOption(val optionName: String, val languageTag: String)

interface GeneralLanguageRegionComponent {
    val language: StateFlow<String>
    val languageOptions: List<LanguageOption>
    val dateFormatOption: StateFlow<DateFormatOption>
    val timeFormatOption: StateFlow<TimeFormatOption>

    fun getCurrentLanguage(language: String): LanguageOption?
    fun updateLanguage(option: LanguageOption)
    fun updateDateFormat(option: DateFormatOption)
    fun updateTimeFormat(option: TimeFormatOption)
}
