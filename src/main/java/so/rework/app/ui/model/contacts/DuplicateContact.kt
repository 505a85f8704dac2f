/*
 * Wraps a possible duplicate found either among personal people or among customer contact users,
 * so both expose one string user identifier.
 */
package so.rework.app.ui.model.contacts

import com.ninefolders.hd3.domain.model.virtual.People
import com.rework.foundation.model.customercontact.CustomerContactListUser

sealed interface DuplicateContact {
    val userId: String

    data class PersonalContact(
        val people: People
    ) : DuplicateContact {
        /**
         * userId just returns id, the wrapped record's id converted to text.
         */
        override val userId: String
            get() = id
        val id: String
            get() = people.id.toString()
        /**
         * Only the first listed email is used; the result is null when the email list is null or
         * empty.
         */
        val emailAddress: String?
            get() = people.emails?.firstOrNull()?.emailAddress
    }

    data class CustomerContact(
        val user: CustomerContactListUser
    ) : DuplicateContact {
        override val userId: String
            get() = id
        val id: String
            get() = user.id.toString()
        val emailAddress: String?
            get() = user.emails?.firstOrNull()?.email
    }
}
