package so.rework.app.ui.screens.calendar.editor

import com.ninefolders.hd3.domain.entity.AttendeeEntity
import com.ninefolders.hd3.domain.model.dav.property.NiAuthor
import com.ninefolders.hd3.domain.model.virtual.Person

fun Attendee.toPerson(): Person {
    return Person(
        displayName = null,
        email = email
    )
}

fun NiAuthor.toPerson(): Person {
    return Person(
        displayName = name,
        email = email
    )
}


fun AttendeeEntity.toAttendee() = Attendee(
    name = this.attendeeName ?: "",
    email = this.attendeeEmail ?: "",
    status = this.attendeeStatus ?: 0,
    relationship = this.attendeeRelationship ?: 0,
    type = this.attendeeType ?: 0,
    identity = this.attendeeIdentity,
    identityNamespace = this.attendeeIdNamespace,
    eventId = this.eventId ?: -1L,
)
