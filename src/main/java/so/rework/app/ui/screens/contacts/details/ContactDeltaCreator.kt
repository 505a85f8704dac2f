/*
 * Turns a domain Contact into a ContactDelta, which is a flat list of ValuesDelta entries. Each
 * entry carries a DataKind mime type, an edit type and named field values, and is marked visible.
 * getContactDeltaByContact reads the contact's groups in a fixed order: name, nickname, phones,
 * emails, postal addresses, IM, organization, web pages, events, relations, custom fields,
 * employee and notes. It appends the entries in that same order. getEmployeeValue builds each
 * employee entry, and the companion holds three fixed lists of mime types.
 */
package so.rework.app.ui.screens.contacts.details

import android.text.TextUtils

import com.google.common.collect.Lists
import com.ninefolders.hd3.domain.model.contact.DataContactField
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.utils.EmailAddress

import so.rework.app.ui.model.contacts.ContactDelta
import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.ValuesDelta
import so.rework.app.ui.model.contacts.account.ContactKindContract

class ContactDeltaCreator {
    companion object {
        /**
         * Ordered list of twelve mime types. MIME_TYPE_NOTE and MIME_TYPE_EMPLOYEE are not in it;
         * each sits in its own single-entry list below.
         */
        val LEADING_MIMETYPES: List<String> = Lists.newArrayList(
            DataKind.MIME_TYPE_PHONE,
            DataKind.MIME_TYPE_EMAIL,
            DataKind.MIME_TYPE_STRUCTURED_POSTAL,
            DataKind.MIME_TYPE_STRUCTURED_NAME,
            DataKind.MIME_TYPE_NICKNAME,
            DataKind.MIME_TYPE_WEBSITE,
            DataKind.MIME_TYPE_ORGANIZATION,
            DataKind.MIME_TYPE_EVENT,
            DataKind.MIME_TYPE_IM,
            DataKind.MIME_TYPE_GROUP,
            DataKind.MIME_TYPE_PERSONAL,
            DataKind.MIME_TYPE_CUSTOM,
        )

        val NOTE_LIST_CARD_MIMETYPES: List<String> = Lists.newArrayList(
            DataKind.MIME_TYPE_NOTE,
        )

        val EMPLOYEE_CARD_MIMETYPES: List<String> = Lists.newArrayList(
            DataKind.MIME_TYPE_EMPLOYEE,
        )
    }

    /**
     * Builds a new ContactDelta on each call and only reads the contact. The single groups (name,
     * nickname, organization, employee) add entries only when they hold data. The list groups add
     * one entry per element, so an empty list adds nothing. CUSTOM_LABEL is stored only when an
     * item's label is that group's Custom type.
     */
    fun getContactDeltaByContact(contact: Contact): ContactDelta {
        val mContactDelta = ContactDelta()

        // The test uses getStructuredName(), but only name.firstName is stored. A non-empty
        // structured name therefore yields one entry that holds just the first name.
        if (!TextUtils.isEmpty(contact.getStructuredName())) {
            ValuesDelta(DataKind.MIME_TYPE_STRUCTURED_NAME).run {
                setVisible()
                setValue("NAME_FIELD_FIRST_NAME", contact.name.firstName)
                mContactDelta.addEntry(this)
            }
        }

        if (!TextUtils.isEmpty(contact.name.nickName)) {
            ValuesDelta(DataKind.MIME_TYPE_NICKNAME).run {
                // Nickname, organization and note entries use a fixed edit type of 0 instead of a
                // converted label.
                editType = 0
                setVisible()
                setValue("NAME_FIELD_NICK_NAME", contact.name.nickName)
                mContactDelta.addEntry(this)
            }
        }

        contact.phoneList.forEach {
            ValuesDelta(DataKind.MIME_TYPE_PHONE).run {
                // The domain label is mapped to the contract's edit type. The same
                // convertFromDataType pattern is used for emails, addresses, IM, web pages, events
                // and relations.
                editType = ContactKindContract.Phone.convertFromDataType(it.label)
                setVisible()
                setValue("FIELD_DATA", it.phoneNumber)
                if (it.label == DataContactField.PhoneType.Custom) {
                    setValue("CUSTOM_LABEL", it.labelName)
                }
                mContactDelta.addEntry(this)
            }
        }

        contact.emailList.forEach {
            ValuesDelta(DataKind.MIME_TYPE_EMAIL).run {
                editType = ContactKindContract.Email.convertFromDataType(it.label)
                setVisible()
                // The display-as value is the name parsed from fullEmailAddress. The address field
                // takes emailAddress as it is, so the two values come from different properties.
                val address = EmailAddress.getEmailAddress(it.fullEmailAddress)
                setValue("EMAIL_FIELD_ADDRESS", it.emailAddress)
                setValue("EMAIL_FIELD_DISPLAY_AS", address.name)

                if (it.label == DataContactField.EmailType.Custom) {
                    setValue("CUSTOM_LABEL", it.labelName)
                }
                mContactDelta.addEntry(this)
            }
        }

        contact.addresseList.forEach {
            ValuesDelta(
                DataKind.MIME_TYPE_STRUCTURED_POSTAL
            ).run {
                editType = ContactKindContract.Postal.convertFromDataType(it.label)
                setVisible()
                // All eight postal fields are set on every address entry, whatever their contents.
                setValue("POSTAL_FIELD_STREET", it.street)
                setValue("POSTAL_FIELD_CITY", it.city)
                setValue("POSTAL_FIELD_REGION", it.state)
                setValue("POSTAL_FIELD_POSTCODE", it.postalCode)
                setValue("POSTAL_FIELD_COUNTRY", it.country)
                setValue("POSTAL_FIELD_POBOX", it.poBox)
                setValue("POSTAL_FIELD_EXTENDED", it.extended)
                setValue("POSTAL_FIELD_FORMATTED", it.formatted)
                if (it.label == DataContactField.AddressType.Custom) {
                    setValue("CUSTOM_LABEL", it.labelName)
                }
                mContactDelta.addEntry(this)
            }
        }

        contact.imAddressList.forEach {
            // The IM edit type is computed outside run. The mapping is the same as in the other
            // lists.
            val editTypeValue: Int = ContactKindContract.IM.convertFromDataType(it.label)
            ValuesDelta(DataKind.MIME_TYPE_IM).run {
                editType = editTypeValue
                setVisible()
                setValue("FIELD_DATA", it.address)
                if (it.label == DataContactField.ImAddressType.Custom) {
                    setValue("CUSTOM_LABEL", it.labelName)
                }
                mContactDelta.addEntry(this)
            }
        }

        // The single organization entry is added only when hasData() is true, and its five work
        // fields are copied as they are.
        if (contact.organization.hasData()) {
            ValuesDelta(DataKind.MIME_TYPE_ORGANIZATION).run {
                editType = 0
                setVisible()
                setValue("WORK_FIELD_COMPANY", contact.organization.company)
                setValue("WORK_FIELD_JOB_TITLE", contact.organization.jobTitle)
                setValue("WORK_FIELD_YOMI_COMPANY", contact.organization.yomiCompany)
                setValue("WORK_FIELD_DEPARTMENT", contact.organization.department)
                setValue("WORK_FIELD_OFFICE", contact.organization.officeLocation)
                mContactDelta.addEntry(this)
            }
        }

        contact.webPageList.forEach {
            ValuesDelta(DataKind.MIME_TYPE_WEBSITE).run {
                editType = ContactKindContract.Web.convertFromDataType(it.label)
                setVisible()
                setValue("WEBPAGE_FIELD", it.address)
                if (it.label == DataContactField.WebUrlType.Custom) {
                    setValue("CUSTOM_LABEL", it.labelName)
                }
                mContactDelta.addEntry(this)
            }
        }

        contact.eventDateList.forEach {
            ValuesDelta(DataKind.MIME_TYPE_EVENT).run {
                editType = ContactKindContract.Event.convertFromDataType(it.label)
                setVisible()
                setValue("FIELD_DATA", it.dateTime)
                if (it.label == DataContactField.EventDateType.Custom) {
                    setValue("CUSTOM_LABEL", it.labelName)
                }
                mContactDelta.addEntry(this)
            }
        }

        // Two passes over relationList split it into Children and all other relation types.
        val children = contact.relationList.filter { it.label == DataContactField.RelationType.Children }
        val relations = contact.relationList.filterNot { it.label == DataContactField.RelationType.Children }

        // All children are merged into a single comma-separated entry
        if (children.isNotEmpty()) {
            // Example: children named A and B become one entry whose FIELD_DATA is "A, B", in
            // relationList order.
            val names = children.map { it.value }.joinToString(separator = ", ")
            ValuesDelta(DataKind.MIME_TYPE_PERSONAL).run {
                // The merged entry has no single source item, so its edit type comes from the
                // Children type itself.
                editType = ContactKindContract.Relation.convertFromDataType(DataContactField.RelationType.Children)
                setVisible()
                setValue("FIELD_DATA", names)
                mContactDelta.addEntry(this)
            }
        }

        // Every relation that is not Children gets its own entry.
        relations.forEach {
            ValuesDelta(DataKind.MIME_TYPE_PERSONAL).run {
                editType = ContactKindContract.Relation.convertFromDataType(it.label)
                setVisible()
                setValue("FIELD_DATA", it.value)
                if (it.label == DataContactField.RelationType.Custom) {
                    setValue("CUSTOM_LABEL", it.labelName)
                }
                mContactDelta.addEntry(this)
            }
        }

        contact.customList.forEach {
            ValuesDelta(DataKind.MIME_TYPE_CUSTOM).run {
                // Custom fields always use edit type 1 and always store labelName, with no
                // Custom-label check.
                editType = 1
                setVisible()
                setValue("FIELD_DATA", it.content)
                setValue("CUSTOM_LABEL", it.labelName)
                mContactDelta.addEntry(this)
            }
        }

        // Runs only when employee is non-null and hasData() is true. Each present field becomes
        // its own employee entry with a numeric edit type: external id 6, description 2, building
        // 3, floor name 4, floor section 5, cost center 7 and relation 8.
        contact.employee?.apply {
            if (hasData()) {
                externalId?.let { mContactDelta.addEntry(getEmployeeValue(6, it.value)) }
                // Description is skipped when null or empty. Building and the floor fields are
                // skipped only when empty.
                description.takeIf { it.isNullOrEmpty().not() }?.let { mContactDelta.addEntry(getEmployeeValue(2, description)) }
                buildingId.takeIf { it.isNotEmpty() }?.let { mContactDelta.addEntry(getEmployeeValue(3, buildingId)) }
                floorName.takeIf { it.isNotEmpty() }?.let { mContactDelta.addEntry(getEmployeeValue(4, floorName)) }
                floorSection.takeIf { it.isNotEmpty() }?.let { mContactDelta.addEntry(getEmployeeValue(5, floorSection)) }
                // costCenter is checked only for null, so an empty cost center still yields an
                // entry.
                costCenter?.let { mContactDelta.addEntry(getEmployeeValue(7, costCenter)) }
                relation?.let { mContactDelta.addEntry(getEmployeeValue(8, it.value)) }
            }
        }

        // Notes whose content is null or empty are skipped, and each other note becomes its own
        // entry.
        contact.noteList.forEach { note ->
            note.content.takeIf { it.isNullOrEmpty().not() }?.let {
                ValuesDelta(DataKind.MIME_TYPE_NOTE).run {
                    editType = 0
                    setVisible()
                    setValue("FIELD_DATA", note.content)
                    mContactDelta.addEntry(this)
                }
            }
        }

        return mContactDelta
    }

    /**
     * Builds one visible employee entry. editType picks which employee field the value stands for,
     * using the numbers listed above. The value may be null.
     */
    fun getEmployeeValue(editType: Int, value: String?): ValuesDelta {
        return ValuesDelta(DataKind.MIME_TYPE_EMPLOYEE).run {
            // The parameter shadows the property inside run, so this.editType is needed to set the
            // property.
            this.editType = editType
            setVisible()
            setValue("FIELD_DATA", value)
            // run returns its last expression, which here is the configured delta.
            this
        }
    }
}
