package so.rework.app.ui.screens.contacts.details.tabs

enum class ContactTabType {
    None,
    Overview,
    Contact,
    CustomerContact,
    Organization,
    History,
    Email,
    Files,
}
