/*
 * Lists every settings screen and pairs each one with the string resource used as its tab title.
 * The constants are grouped by area, and SettingPage builds its lists from the same groups. Titles
 * are not unique. For example, settings_tab_general labels AccountInfo, EmailGeneral and
 * CalendarGeneral, and advanced labels three screens. So code that must tell screens apart has to
 * compare the enum constants, never their titles.
 */
package so.rework.app.ui.screens.settings

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.advanced
import app.rendavan.desktop.desktop.generated.resources.auth
import app.rendavan.desktop.desktop.generated.resources.about
import app.rendavan.desktop.desktop.generated.resources.compose
import app.rendavan.desktop.desktop.generated.resources.general
import app.rendavan.desktop.desktop.generated.resources.labs
import app.rendavan.desktop.desktop.generated.resources.language_region
import app.rendavan.desktop.desktop.generated.resources.mail_box
import app.rendavan.desktop.desktop.generated.resources.replies_and_forwards
import app.rendavan.desktop.desktop.generated.resources.send_as
import app.rendavan.desktop.desktop.generated.resources.setting_send_message
import app.rendavan.desktop.desktop.generated.resources.settings_tab_general
import app.rendavan.desktop.desktop.generated.resources.update
import app.rendavan.desktop.desktop.generated.resources.work_hours

import org.jetbrains.compose.resources.StringResource

/**
 * stringRes is a resource handle, not text; SettingTabRow resolves it with stringResource while
 * composing.
 */
enum class SettingScreen(val stringRes: StringResource) {
    // Account
    AccountInfo(Res.string.settings_tab_general),
    AccountMailBox(Res.string.mail_box),
    AccountSendAs(Res.string.send_as),
    AccountServer(Res.string.auth),
    AccountAdvanced(Res.string.advanced),
    // Email
    EmailGeneral(Res.string.settings_tab_general),
    EmailCompose(Res.string.compose),
    EmailSendMessage(Res.string.setting_send_message),
    EmailRepliesForwards(Res.string.replies_and_forwards),
    EmailAdvanced(Res.string.advanced),
    // Calendar
    CalendarGeneral(Res.string.settings_tab_general),
    CalendarWorkHours(Res.string.work_hours),
    CalendarAdvanced(Res.string.advanced),
    // Ai
    AiGeneral(Res.string.general),
    /**
     * AiPreview and AiGeneral both use general, so their tabs read the same.
     */
    AiPreview(Res.string.general),
    AiLabs(Res.string.labs),
    // General
    GeneralLanguageRegion(Res.string.language_region),
    GeneralUpdate(Res.string.update),
    /**
     * GeneralLabs and AiLabs share the labs title but are different screens.
     */
    GeneralLabs(Res.string.labs),
    GeneralAbout(Res.string.about),

}
