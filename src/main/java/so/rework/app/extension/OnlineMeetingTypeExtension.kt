/*
 * Maps each OnlineMeetingType constant to the icon and the localized title that the desktop UI
 * shows for it, both read from the generated Compose resources. The two functions are independent,
 * and both are composable because painterResource and stringResource are, so they can only be
 * called during composition.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_property_goto_meeting
import app.rendavan.desktop.desktop.generated.resources.ic_property_microsoft_teams
import app.rendavan.desktop.desktop.generated.resources.ic_property_webex
import app.rendavan.desktop.desktop.generated.resources.ic_property_zoom
import app.rendavan.desktop.desktop.generated.resources.online_meeting_google_meet
import app.rendavan.desktop.desktop.generated.resources.online_meeting_gotomeeting
import app.rendavan.desktop.desktop.generated.resources.online_meeting_teams
import app.rendavan.desktop.desktop.generated.resources.online_meeting_webex
import app.rendavan.desktop.desktop.generated.resources.online_meeting_zoom
import app.rendavan.desktop.desktop.generated.resources.settings_google_meet
import com.ninefolders.hd3.domain.model.OnlineMeetingType
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun OnlineMeetingType.toDisplayIcon(): Painter {
    // The when is an expression with no else branch, so adding a constant to OnlineMeetingType
    // stops this from compiling until it gets an icon here.
    return when (this) {
        OnlineMeetingType.Zoom -> painterResource(Res.drawable.ic_property_zoom)
        OnlineMeetingType.GotoMeeting -> painterResource(Res.drawable.ic_property_goto_meeting)
        OnlineMeetingType.Teams -> painterResource(Res.drawable.ic_property_microsoft_teams)
        OnlineMeetingType.Webex -> painterResource(Res.drawable.ic_property_webex)
        // Hangout takes its icon from the settings_google_meet drawable and its title from
        // online_meeting_google_meet below.
        OnlineMeetingType.Hangout -> painterResource(Res.drawable.settings_google_meet)
    }
}

@Composable
fun OnlineMeetingType.toDisplayTitle(): String {
    // This is the same exhaustive when as toDisplayIcon, so a new constant needs both an icon
    // branch and a title branch.
    return when (this) {
        OnlineMeetingType.Zoom -> stringResource(Res.string.online_meeting_zoom)
        OnlineMeetingType.GotoMeeting -> stringResource(Res.string.online_meeting_gotomeeting)
        OnlineMeetingType.Teams -> stringResource(Res.string.online_meeting_teams)
        OnlineMeetingType.Webex -> stringResource(Res.string.online_meeting_webex)
        OnlineMeetingType.Hangout -> stringResource(Res.string.online_meeting_google_meet)
    }
}
