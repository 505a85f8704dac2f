/*
 * Declares a more-information callback and a suspending problem report that returns LogResult.
 */
package so.rework.app.ui.screens.base.component

import com.ninefolders.hd3.domain.model.LogResult

interface HelpSetupComponent {
    val onMoreInformation: () -> Unit
    val onReportProblem: suspend () -> LogResult
}
