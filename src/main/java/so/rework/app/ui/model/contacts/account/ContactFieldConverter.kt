/*
 * Trims a contact's fields down to what a target account type can hold, so the data can be moved
 * between accounts. Each function looks up the target's DataKind for one mimetype and keeps only
 * the parts that kind supports. The name and organization converters test single fields by their
 * field-type string through hasField. The list converters map each entry's label to an integer
 * type and keep the entry only if hasEditType finds that type in the kind's type list.
 */
package so.rework.app.ui.model.contacts.account

import com.ninefolders.hd3.domain.model.contact.ContactField.ContactAddress
import com.ninefolders.hd3.domain.model.contact.ContactField.EmailAddress
import com.ninefolders.hd3.domain.model.contact.ContactField.EventDate
import com.ninefolders.hd3.domain.model.contact.ContactField.Note
import com.ninefolders.hd3.domain.model.contact.ContactField.Organization
import com.ninefolders.hd3.domain.model.contact.ContactField.PhoneNumber
import com.ninefolders.hd3.domain.model.contact.ContactField.Relation
import com.ninefolders.hd3.domain.model.contact.ContactField.StructureName
import com.ninefolders.hd3.domain.model.contact.ContactField.WebUrl
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.EditField
import so.rework.app.ui.model.contacts.EditType

internal class ContactFieldConverter {
    /**
     * Members live in the companion object, so callers use ContactFieldConverter.convertFields and
     * the like without an instance, and no state is held between calls.
     */
    companion object {

        // for name
        fun convertFields(
            sourceType: AccountType,
            targetType: AccountType,
            fields: StructureName?
        ): StructureName {
            // When the target has no structured-name kind, availableFields is empty, every
            // hasField check fails, and the result is an all-null StructureName rather than null.
            val structuredName = targetType.getKindForMimetype(DataKind.MIME_TYPE_STRUCTURED_NAME)
            val availableFields = (structuredName?.fieldList ?: emptyList())

            // Each part is copied only if the target lists a field with that exact type string;
            // for example, a target listing only first and last name yields middleName, title,
            // suffix, nickName and all yomi parts as null. A null fields argument also gives all
            // nulls.
            return StructureName(
                firstName = if (hasField(availableFields, "NAME_FIELD_FIRST_NAME")) fields?.firstName else null,
                lastName = if (hasField(availableFields, "NAME_FIELD_LAST_NAME")) fields?.lastName else null,
                middleName = if (hasField(availableFields, "NAME_FIELD_MIDDLE_NAME")) fields?.middleName else null,
                title = if (hasField(availableFields, "NAME_FIELD_TITLE")) fields?.title else null,
                suffix = if (hasField(availableFields, "NAME_FIELD_SUFFIX")) fields?.suffix else null,
                nickName = if (hasField(availableFields, "NAME_FIELD_NICK_NAME")) fields?.nickName else null,
                yomiFirstName = if (hasField(availableFields, "NAME_FIELD_YOMI_FIRST_NAME")) fields?.yomiFirstName else null,
                yomiLastName = if (hasField(availableFields, "NAME_FIELD_YOMI_LAST_NAME")) fields?.yomiLastName else null,
                yomiMiddleName = if (hasField(availableFields, "NAME_FIELD_YOMI_MIDDLE_NAME")) fields?.yomiMiddleName else null
            )
        }

        // for organization
        fun convertOrganization(
            sourceType: AccountType,
            targetType: AccountType,
            org: Organization?
        ): Organization {
            // As with names, a missing organization kind leaves fields empty, so every part of the
            // returned Organization is null.
            val kind = targetType.getKindForMimetype(DataKind.MIME_TYPE_ORGANIZATION)
            val fields = kind?.fieldList ?: emptyList()

            // For example, if the target lists company and job title but not office,
            // officeLocation is dropped even when org has one.
            return Organization(
                company = if (hasField(fields, "WORK_FIELD_COMPANY")) org?.company else null,
                department = if (hasField(fields, "WORK_FIELD_DEPARTMENT")) org?.department else null,
                jobTitle = if (hasField(fields, "WORK_FIELD_JOB_TITLE")) org?.jobTitle else null,
                officeLocation = if (hasField(fields, "WORK_FIELD_OFFICE")) org?.officeLocation else null,
                yomiCompany = if (hasField(fields, "WORK_FIELD_YOMI_COMPANY")) org?.yomiCompany else null
            )
        }

        // for emails, phones, postals, websites, events, relations, notes
        fun convertEmails(
            sourceType: AccountType,
            targetType: AccountType,
            emails: List<EmailAddress>
        ): List<EmailAddress> {
            // A missing email kind gives an empty type list, so every email is dropped and an
            // empty list is returned.
            val kind = targetType.getKindForMimetype(DataKind.MIME_TYPE_EMAIL)
            val types = (kind?.typeList ?: emptyList())

            // Entries are kept whole and in their original order, duplicates included; an entry is
            // dropped only when its label's converted type is absent from the target's types.
            return emails.mapNotNull {
                val type = ContactKindContract.Email.convertFromDataType(it.label)
                if (hasEditType(types, type)) it else null
            }
        }

        fun convertPhones(
            sourceType: AccountType,
            targetType: AccountType,
            phones: List<PhoneNumber>
        ): List<PhoneNumber> {
            // Phones follow the same rule, with labels mapped through ContactKindContract.Phone.
            val kind = targetType.getKindForMimetype(DataKind.MIME_TYPE_PHONE)
            val types = (kind?.typeList ?: emptyList())

            return phones.mapNotNull {
                val type = ContactKindContract.Phone.convertFromDataType(it.label)
                if (hasEditType(types, type)) it else null
            }
        }

        fun convertAddresses(
            sourceType: AccountType,
            targetType: AccountType,
            addresses: List<ContactAddress>
        ): List<ContactAddress> {
            // Addresses are checked against the structured-postal kind, with labels mapped through
            // ContactKindContract.Postal.
            val kind = targetType.getKindForMimetype(DataKind.MIME_TYPE_STRUCTURED_POSTAL)
            val types = (kind?.typeList ?: emptyList())

            return addresses.mapNotNull {
                val type = ContactKindContract.Postal.convertFromDataType(it.label)
                if (hasEditType(types, type)) it else null
            }
        }

        fun convertWebsites(
            sourceType: AccountType,
            targetType: AccountType,
            websites: List<WebUrl>
        ): List<WebUrl> {
            // Websites are filtered by the website kind's type list, with labels mapped through
            // ContactKindContract.Web.
            val kind = targetType.getKindForMimetype(DataKind.MIME_TYPE_WEBSITE)
            val types = (kind?.typeList ?: emptyList())

            return websites.mapNotNull {
                val type = ContactKindContract.Web.convertFromDataType(it.label)
                if (hasEditType(types, type)) it else null
            }
        }

        fun convertEvents(
            sourceType: AccountType,
            targetType: AccountType,
            events: List<EventDate>
        ): List<EventDate> {
            // Events are filtered by the event kind's type list, with labels mapped through
            // ContactKindContract.Event.
            val kind = targetType.getKindForMimetype(DataKind.MIME_TYPE_EVENT)
            val types = (kind?.typeList ?: emptyList())

            return events.mapNotNull {
                val type = ContactKindContract.Event.convertFromDataType(it.label)
                if (hasEditType(types, type)) it else null
            }
        }

        fun convertRelations(
            sourceType: AccountType,
            targetType: AccountType,
            relations: List<Relation>
        ): List<Relation> {
            // Relations are checked against the kind for MIME_TYPE_PERSONAL, and their labels go
            // through ContactKindContract.Relation.
            val kind = targetType.getKindForMimetype(DataKind.MIME_TYPE_PERSONAL)
            val types = (kind?.typeList ?: emptyList())

            return relations.mapNotNull {
                val type = ContactKindContract.Relation.convertFromDataType(it.label)
                if (hasEditType(types, type)) it else null
            }
        }

        fun convertNotes(
            sourceType: AccountType,
            targetType: AccountType,
            notes: List<Note>
        ): List<Note> {
            // Even notes go through the type check, so a target whose note kind lists no types
            // drops every note.
            val kind = targetType.getKindForMimetype(DataKind.MIME_TYPE_NOTE)
            val types = (kind?.typeList ?: emptyList())

            return notes.mapNotNull {
                val type = ContactKindContract.Note.convertFromDataType(it.label)
                if (hasEditType(types, type)) it else null
            }
        }

        private fun hasField(fields: List<EditField>, type: String): Boolean {
            // Matches by exact string equality, so a spelling or case difference counts as absent;
            // an empty list always returns false.
            return fields.any { it.fieldType == type }
        }

        private fun hasEditType(types: List<EditType>, type: Int): Boolean {
            // Compares the converted label against each EditType's rawValue; an empty type list
            // always returns false.
            return types.any { it.rawValue == type }
        }
    }
}
