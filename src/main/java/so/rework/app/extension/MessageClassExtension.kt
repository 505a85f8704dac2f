/*
 * Picks the meeting accessory icon for a message class, returning a drawable resource reference,
 * or null when the message is not a meeting item.
 */
package so.rework.app.extension

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_accessory_meeting_accepted
import app.rendavan.desktop.desktop.generated.resources.ic_accessory_meeting_canceled
import app.rendavan.desktop.desktop.generated.resources.ic_accessory_meeting_declined
import app.rendavan.desktop.desktop.generated.resources.ic_accessory_meeting_invited
import app.rendavan.desktop.desktop.generated.resources.ic_accessory_meeting_tentative
import com.ninefolders.hd3.domain.model.MessageClass
import org.jetbrains.compose.resources.DrawableResource

/**
 * Not Composable: it returns only the resource reference, and the caller loads the image itself,
 * for example with a painter inside composition.
 */
fun MessageClass.image(): DrawableResource? {
    return when (this) {
        // Null means no icon; callers must handle the nullable result, e.g. by drawing nothing for
        // plain messages.
        MessageClass.None -> null
        MessageClass.EventInvited -> Res.drawable.ic_accessory_meeting_invited
        MessageClass.EventAccepted -> Res.drawable.ic_accessory_meeting_accepted
        MessageClass.EventDeclined -> Res.drawable.ic_accessory_meeting_declined
        MessageClass.EventTentative -> Res.drawable.ic_accessory_meeting_tentative
        MessageClass.EventCanceled -> Res.drawable.ic_accessory_meeting_canceled
    }
}
