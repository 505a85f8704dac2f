// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

enum class ContactType {
    Unknown,
    PersonalContact,
    CustomerContact,
    OrganizationUser;

    val isLocalContacts: Boolean get() = this == PersonalContact || this == Unknown
}
