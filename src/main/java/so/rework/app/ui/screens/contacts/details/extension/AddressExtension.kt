package so.rework.app.ui.screens.contacts.details.extension

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.virtual.Contact

/** A not-yet-stored contact holding this address and its name. */
fun Address.toContact(): Contact {
    val shownName = name?.trim()?.takeIf { it.isNotEmpty() }
    return Contact().also {
        it.displayName = shownName ?: address
        it.displayNameAlt = it.displayName
        it.name = ContactField.StructureName(firstName = shownName)
        it.emailList = listOf(
            ContactField.EmailAddress(emailAddress = address, fullEmailAddress = toHeader()),
        )
    }
}
