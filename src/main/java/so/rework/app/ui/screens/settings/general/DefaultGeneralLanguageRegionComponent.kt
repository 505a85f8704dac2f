/*
 * Backs the language and region settings page. The language tag is read once from the preference
 * repository into a local flow. The date and time formats are exposed directly as the app state
 * manager's own flows. Every update writes through to the repository or state manager; for
 * language it then sets the local flow so the view sees the new tag.
 */
package so.rework.app.ui.screens.settings.general

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.manager.AppStateManagerImpl
import com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl
import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.TimeFormatOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.dropdowns.DropDownOption
import so.rework.app.ui.model.LanguageOptions
import so.rework.app.ui.screens.base.BaseComponent
import java.util.Locale

class DefaultGeneralLanguageRegionComponent(
    componentContext: ComponentContext,
) : BaseComponent(componentContext), GeneralLanguageRegionComponent {

    private val appStateManager = ServiceLocator.appStateManager
    private val preferenceRepository = ServiceLocator.preferenceRepository

    // The languages the app is offered in, named from the string table.
    override val languageOptions: List<DropDownOption<Locale>> = runBlocking { LanguageOptions.entries.map { it.toDropDownItem() } }

    private val _language = MutableStateFlow(preferenceRepository.getAppLanguage())
    override val language: StateFlow<String> = _language.asStateFlow()

    override val dateFormatOption: StateFlow<DateFormatOption> = appStateManager.dateFormat
    override val timeFormatOption: StateFlow<TimeFormatOption> = appStateManager.timeFormat

    /**
     * Matching uses the primary language subtag only. For example, "en-US" yields "en", and the
     * first option whose locale language is "en" is returned whatever its region. The result is
     * null when no option matches.
     */
    override fun getCurrentLanguage(language: String): DropDownOption<Locale>? {
        val tag = Locale.forLanguageTag(language).language
        return languageOptions.firstOrNull { it.value.language == tag }
    }

    /**
     * The stored tag comes from toLanguageTag. Each write runs only when the service locator
     * object is the concrete implementation class, otherwise it is skipped silently. The local
     * flow is set in either case.
     */
    override fun updateLanguage(option: DropDownOption<Locale>) {
        val tag = option.value.toLanguageTag()
        (preferenceRepository as? PreferenceRepositoryImpl)?.setAppLanguage(tag)
        (appStateManager as? AppStateManagerImpl)?.changeLocale(tag)
        _language.value = tag
    }

    override fun updateDateFormat(option: DateFormatOption) {
        (appStateManager as? AppStateManagerImpl)?.changeDateFormat(option)
    }

    override fun updateTimeFormat(option: TimeFormatOption) {
        (appStateManager as? AppStateManagerImpl)?.changeTimeFormat(option)
    }
}
