/*
 * The kinds of notice the notice slot can hold as its configuration.
 */
package so.rework.app.ui.screens.notices

enum class NoticeState {
    Onboarding,
    EmailMigrationNotice,
}
