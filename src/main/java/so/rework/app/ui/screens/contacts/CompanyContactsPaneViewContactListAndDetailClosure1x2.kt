/*
 * Suspend callback that logs each position percentage at verbose level, then passes it unchanged
 * to the component's updatePositionPercentage.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.LogTimber

internal class CompanyContactsPaneViewContactListAndDetailClosure1x2(
    private val component: CompanyContactsPaneComponent
) : suspend (Float) -> Unit {
    override suspend fun invoke(percentage: Float) {
        LogTimber.v("updatePositionPercentage $percentage")
        component.updatePositionPercentage(percentage)
    }

}
