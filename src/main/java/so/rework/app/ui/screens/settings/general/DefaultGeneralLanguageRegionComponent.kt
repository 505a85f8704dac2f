package so.rework.app.ui.screens.settings.general

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.manager.AppStateManagerImpl
import com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl
import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.TimeFormatOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import java.util.Locale

class DefaultGeneralLanguageRegionComponent(
    componentContext: ComponentContext,
) : BaseComponent(componentContext), GeneralLanguageRegionComponent {

    private val appStateManager = ServiceLocator.appStateManager
    private val preferenceRepository = ServiceLocator.preferenceRepository

    override val languageOptions: List<LanguageOption> = listOf("en", "ko", "ja", "de", "fr", "es", "zh").map { tag ->
        val locale = Locale.forLanguageTag(tag)
        LanguageOption(locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }, tag)
    }

    private val _language = MutableStateFlow(preferenceRepository.getAppLanguage())
    override val language: StateFlow<String> = _language.asStateFlow()

    override val dateFormatOption: StateFlow<DateFormatOption> = appStateManager.dateFormat
    override val timeFormatOption: StateFlow<TimeFormatOption> = appStateManager.timeFormat

    override fun getCurrentLanguage(language: String): LanguageOption? {
        val tag = Locale.forLanguageTag(language).language
        return languageOptions.firstOrNull { it.languageTag == tag }
    }

    override fun updateLanguage(option: LanguageOption) {
        (preferenceRepository as? PreferenceRepositoryImpl)?.setAppLanguage(option.languageTag)
        (appStateManager as? AppStateManagerImpl)?.changeLocale(option.languageTag)
        _language.value = option.languageTag
    }

    override fun updateDateFormat(option: DateFormatOption) {
        (appStateManager as? AppStateManagerImpl)?.changeDateFormat(option)
    }

    override fun updateTimeFormat(option: TimeFormatOption) {
        (appStateManager as? AppStateManagerImpl)?.changeTimeFormat(option)
    }
}
