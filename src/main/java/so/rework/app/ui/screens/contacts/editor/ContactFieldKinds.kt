/*
 * Enumerations of the editable parts of a contact's name, organization and postal address; a
 * postal part can also be looked up by its position.
 */
package so.rework.app.ui.screens.contacts.editor

enum class ContactNameField {
    TITLE,
    FIRST_NAME,
    MIDDLE_NAME,
    LAST_NAME,
    SUFFIX,
    NICK_NAME,
    YOMI_FIRST_NAME,
    YOMI_MIDDLE_NAME,
    YOMI_LAST_NAME,
}

enum class ContactOrganizationField {
    COMPANY,
    JOB_TITLE,
    DEPARTMENT,
    OFFICE_LOCATION,
    YOMI_COMPANY,
}

enum class StructuredPostalField {
    FORMATTED_ADDRESS,
    STREET,
    POBOX,
    NEIGHBORHOOD,
    CITY,
    REGION,
    POSTCODE;

    companion object {
        /**
         * Returns null when the order is outside 0..6, for example 7 or -1.
         */
        fun fromOrder(order: Int): StructuredPostalField? = entries.getOrNull(order)
    }
}
