package so.rework.app.ui.mapper

import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.model.virtual.PersonWithStatus

/** The person with whether the address is one of the user's own mailboxes. */
fun Person.toPersonStatus(userMailboxes: Collection<String>): PersonWithStatus =
    PersonWithStatus(this, userMailboxes.any { it.equals(emailAddress, ignoreCase = true) })
