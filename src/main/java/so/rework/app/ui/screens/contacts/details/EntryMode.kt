package so.rework.app.ui.screens.contacts.details

enum class EntryMode {
    PersonalContact,
    CustomerContact,
    OrganizationContact,
    UnknownContact,
    ExistContact,
}
