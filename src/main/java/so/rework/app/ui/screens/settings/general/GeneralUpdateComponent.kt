/*
 * Declares the update page's contract: two observable update options, the running version string,
 * and one setter for each option.
 */
package so.rework.app.ui.screens.settings.general

import com.ninefolders.hd3.domain.model.CheckUpdateEnable
import com.ninefolders.hd3.domain.model.CheckUpdateOption
import kotlinx.coroutines.flow.StateFlow

interface GeneralUpdateComponent {
    val checkUpdateEnable: StateFlow<CheckUpdateEnable>
    val checkUpdatePeriod: StateFlow<CheckUpdateOption>
    val currentVersion: String

    fun setUpdateEnabled(option: CheckUpdateEnable)
    fun setUpdatePeriod(option: CheckUpdateOption)
}
