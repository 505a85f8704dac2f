/*
 * Backs the update settings page. It seeds two local flows from the preference repository, and on
 * each change writes the new option to the repository before publishing it to the matching flow.
 * The version string is read from BuildConfig on every access.
 */
package so.rework.app.ui.screens.settings.general

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.CheckUpdateEnable
import com.ninefolders.hd3.domain.model.CheckUpdateOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.desktop.BuildConfig
import so.rework.app.ui.screens.base.BaseComponent

class DefaultGeneralUpdateComponent(
    componentContext: ComponentContext,
) : BaseComponent(componentContext), GeneralUpdateComponent {

    private val preferenceRepository = ServiceLocator.preferenceRepository

    private val _checkUpdateEnable = MutableStateFlow(preferenceRepository.checkUpdateEnable)
    override val checkUpdateEnable: StateFlow<CheckUpdateEnable> = _checkUpdateEnable.asStateFlow()

    private val _checkUpdatePeriod = MutableStateFlow(preferenceRepository.checkUpdateOption)
    override val checkUpdatePeriod: StateFlow<CheckUpdateOption> = _checkUpdatePeriod.asStateFlow()

    override val currentVersion: String get() = BuildConfig.VERSION_NAME

    /**
     * The repository is written before the flow, so if storing throws, the flow and the view keep
     * the old option.
     */
    override fun setUpdateEnabled(option: CheckUpdateEnable) {
        preferenceRepository.checkUpdateEnable = option
        _checkUpdateEnable.value = option
    }

    override fun setUpdatePeriod(option: CheckUpdateOption) {
        preferenceRepository.checkUpdateOption = option
        _checkUpdatePeriod.value = option
    }
}
