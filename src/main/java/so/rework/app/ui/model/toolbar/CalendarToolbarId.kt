/*
 * Defines each calendar toolbar entry as a fixed set of an optional icon, an optional label
 * resource, a color role and action flags, and resolves the label through Compose. The arrow
 * entries have an icon but no label, while the layout entries Divider and Spacer have neither.
 */
package so.rework.app.ui.model.toolbar

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.menu_sync
import app.rendavan.desktop.desktop.generated.resources.new_contact
import app.rendavan.desktop.desktop.generated.resources.today
import app.rendavan.desktop.desktop.generated.resources.toolbar_alarm
import app.rendavan.desktop.desktop.generated.resources.toolbar_chevron_left
import app.rendavan.desktop.desktop.generated.resources.toolbar_chevron_right
import app.rendavan.desktop.desktop.generated.resources.toolbar_delete
import app.rendavan.desktop.desktop.generated.resources.toolbar_refresh
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Both icon and iconName may be null, and flags is null only for Spacer, while Divider uses
 * CalendarToolbarFlags.None.
 */
enum class CalendarToolbarId(
    val icon: DrawableResource?,
    val iconName: StringResource?,
    val color: IconColor,
    val flags: CalendarToolbarFlags?,
) {
    /**
     * Today and New have a label but no icon, and they use the Secondary and Primary colors where
     * most other entries use Normal.
     */
    Today(
        null,
        Res.string.today,
        IconColor.Secondary,
        CalendarToolbarFlags.TodayAction,
    ),

    New(
        null,
        Res.string.new_contact,
        IconColor.Primary,
        CalendarToolbarFlags.NewAction,
    ),

    Delete(
        Res.drawable.toolbar_delete,
        Res.string.delete,
        IconColor.Normal,
        CalendarToolbarFlags.UpdateAction,
    ),

    /**
     * Divider has no icon or label and uses the Divider color role with the None flag.
     */
    Divider(
        null,
        null,
        IconColor.Divider,
        CalendarToolbarFlags.None,
    ),

    PreviousAction(
        Res.drawable.toolbar_chevron_left,
        null,
        IconColor.Normal,
        CalendarToolbarFlags.PreviousAction,
    ),

    NextAction(
        Res.drawable.toolbar_chevron_right,
        null,
        IconColor.Normal,
        CalendarToolbarFlags.NextAction,
    ),

    /**
     * YearPickerAction and ViewType have neither icon nor label, so toolbarName gives an empty
     * string for them.
     */
    YearPickerAction(
        null,
        null,
        IconColor.Normal,
        CalendarToolbarFlags.YearPickerAction,
    ),

    /**
     * Spacer is the only entry whose flags is null instead of a flag value.
     */
    Spacer(
        null,
        null,
        IconColor.Normal,
        null,
    ),

    RemindersAction(
        Res.drawable.toolbar_alarm,
        null,
        IconColor.Normal,
        CalendarToolbarFlags.RemindersAction,
    ),

    SyncAction(
        Res.drawable.toolbar_refresh,
        Res.string.menu_sync,
        IconColor.Normal,
        CalendarToolbarFlags.SyncAction,
    ),

    ViewType(
        null,
        null,
        IconColor.Normal,
        CalendarToolbarFlags.ViewTypeAction,
    );

    /**
     * This can only be read inside a composable because stringResource looks up the label for the
     * current locale. An entry without iconName yields an empty string; for example,
     * PreviousAction gives "".
     */
    val toolbarName: String
        @Composable get() {
            return iconName?.let { t ->
                stringResource(t)
            } ?: ""
        }
}
