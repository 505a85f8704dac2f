/*
 * Two composable mappings give each work-hours location a localized label and an icon painter.
 * Both read Compose resources, so they must be called from composition. Each when covers all three
 * locations without an else branch, so a new location needs a branch in both.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.global
import app.rendavan.desktop.desktop.generated.resources.home
import app.rendavan.desktop.desktop.generated.resources.no_location
import app.rendavan.desktop.desktop.generated.resources.office
import app.rendavan.desktop.desktop.generated.resources.remote
import app.rendavan.desktop.desktop.generated.resources.work_office

import com.ninefolders.hd3.domain.model.calendar.WorkHoursLocation

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun WorkHoursLocation.toDisplayName(): String {
    return when (this) {
        WorkHoursLocation.NoLocation -> stringResource(Res.string.no_location)
        // Office takes its label from the work_office string.
        WorkHoursLocation.Office -> stringResource(Res.string.work_office)
        WorkHoursLocation.Remote -> stringResource(Res.string.remote)
    }
}

@Composable
fun WorkHoursLocation.toDisplayIcon(): Painter {
    return when (this) {
        // NoLocation uses the global drawable and Remote uses the home drawable.
        WorkHoursLocation.NoLocation -> painterResource(Res.drawable.global)
        WorkHoursLocation.Office -> painterResource(Res.drawable.office)
        WorkHoursLocation.Remote -> painterResource(Res.drawable.home)
    }
}
