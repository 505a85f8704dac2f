/*
 * Defines the set of toolbar commands and a registry of ready-made toolbar action lists, keyed by
 * category. Each Command pairs an action name and a response name with a default icon, an optional
 * tint icon, a label and a toggle flag. Its companion maps a string back to a Command by either
 * name. The outer companion builds the list for category 0 once, when the class initializes, and
 * only includes FONT_STYLE if the vendor reports composer font support. Its lookup and filter
 * methods all read that stored list. Extras and HrType only group constants and contain no logic.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import android.text.TextUtils
import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_bg_color
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_bold
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_bullet
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_center_align
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_clear
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_close
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_hr
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_indent_decrease
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_indent_increase
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_italic
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_left_align
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_left_to_right
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_link
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_numbers
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_picture
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_quote
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_redo
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_right_align
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_right_to_left
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_strike
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_text_color
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_text_size
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_text_style
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_underline
import app.rendavan.desktop.desktop.generated.resources.compose_toolbar_undo
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_alignment_center
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_alignment_left
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_alignment_right
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_bulleted_list
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_close
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_font_family
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_font_size
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_indent_decrease
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_indent_increase
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_insert_image
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_insert_table
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_line
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_link
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_ltr
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_numbered_list
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_quote
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_redo
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_rtl
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_style_bold
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_style_clear
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_style_italic
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_style_strikeout
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_style_underline
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_text_bg_color
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_text_bg_color_tint
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_text_color
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_text_color_tint
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_undo
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.data.ServiceLocator

/**
 * The class has no instance state. All behaviour lives in the nested types and in the companion,
 * so callers use it through static-style access such as EffectAction.getCommands(...).
 */
class EffectAction {

    /**
     * The constants sit in an interface companion, so they are reached as Extras.TEXT_SIZE etc.
     * without an instance. Nothing in this class reads them.
     */
    interface Extras {
        companion object {
            const val PICTURE_URI = "picture_uri"
            const val BACKGROUND_COLOR = "background_color"
            const val TEXT_SIZE = "text_size"
            const val FONT_STYLE = "font_style"
            const val TEXT_COLOR = "text_color"
        }
    }

    /**
     * actionName is what getAction matches and responseName is what getResponse matches. The two
     * differ for CLEAR, NUMBERS, BULLET, QUOTE, the alignments, PICTURE and the direction entries,
     * so a caller must use the lookup that fits the string it holds. Icon, tint and label may be
     * null. Only TEXT_COLOR and BG_COLOR carry a tint icon.
     */
    enum class Command(
        val actionName: String,
        val responseName: String,
        val defaultIconRes: DrawableResource?,
        val defaultTintIconRes: DrawableResource?,
        val defaultStrRes: StringResource?,
        val defaultToggleAction: Boolean
    ) {
        CLOSE(
            "close", "close",
            Res.drawable.ic_compose_toolbar_close, null,
            Res.string.compose_toolbar_close, false
        ),
        /**
         * The toggle flag is true here and for ITALIC, UNDERLINE, STRIKE, NUMBERS, BULLET, both
         * indent entries, QUOTE, the four alignments and LINK. Every other entry passes false.
         */
        BOLD(
            "bold", "bold",
            Res.drawable.ic_compose_toolbar_style_bold, null,
            Res.string.compose_toolbar_bold, true
        ),
        ITALIC(
            "italic", "italic",
            Res.drawable.ic_compose_toolbar_style_italic, null,
            Res.string.compose_toolbar_italic, true
        ),
        UNDERLINE(
            "underline", "underline",
            Res.drawable.ic_compose_toolbar_style_underline, null,
            Res.string.compose_toolbar_underline, true
        ),
        STRIKE(
            "strikethrough", "strikethrough",
            Res.drawable.ic_compose_toolbar_style_strikeout, null,
            Res.string.compose_toolbar_strike, true
        ),
        /**
         * Example: getAction("removeformat") and getResponse("clear") both return CLEAR. However,
         * getAction("clear") returns null, because "clear" is only the response name.
         */
        CLEAR(
            "removeformat", "clear",
            Res.drawable.ic_compose_toolbar_style_clear, null,
            Res.string.compose_toolbar_clear, false
        ),
        TEXT_COLOR(
            "forecolor", "forecolor",
            Res.drawable.ic_compose_toolbar_text_color, Res.drawable.ic_compose_toolbar_text_color_tint,
            Res.string.compose_toolbar_text_color, false
        ),
        BG_COLOR(
            "backcolor", "backcolor",
            Res.drawable.ic_compose_toolbar_text_bg_color, Res.drawable.ic_compose_toolbar_text_bg_color_tint,
            Res.string.compose_toolbar_bg_color, false
        ),
        /**
         * Matching is case-sensitive, so only the exact string "InsertOrderedList" finds this
         * entry through getAction. "insertorderedlist" returns null.
         */
        NUMBERS(
            "InsertOrderedList", "orderedlist",
            Res.drawable.ic_compose_toolbar_numbered_list, null,
            Res.string.compose_toolbar_numbers, true
        ),
        BULLET(
            "InsertUnorderedList", "unorderedlist",
            Res.drawable.ic_compose_toolbar_bulleted_list, null,
            Res.string.compose_toolbar_bullet, true
        ),
        INDENT_INCREASE("indent", "indent",
            Res.drawable.ic_compose_toolbar_indent_increase, null,
            Res.string.compose_toolbar_indent_increase, true
        ),
        INDENT_DECREASE("outdent", "outdent",
            Res.drawable.ic_compose_toolbar_indent_decrease, null,
            Res.string.compose_toolbar_indent_decrease, true
        ),
        QUOTE("mceBlockQuote", "blockquote",
            Res.drawable.ic_compose_toolbar_quote, null,
            Res.string.compose_toolbar_quote, true
        ),
        LEFT_ALIGN(
            "justifyleft", "alignleft",
            Res.drawable.ic_compose_toolbar_alignment_left, null,
            Res.string.compose_toolbar_left_align, true
        ),
        CENTER_ALIGN(
            "justifycenter", "aligncenter",
            Res.drawable.ic_compose_toolbar_alignment_center, null,
            Res.string.compose_toolbar_center_align, true
        ),
        RIGHT_ALIGN(
            "justifyright", "alignright",
            Res.drawable.ic_compose_toolbar_alignment_right, null,
            Res.string.compose_toolbar_right_align, true
        ),
        JUSTIFY_ALIGN(
            "justifyfull", "alignjustify",
            Res.drawable.ic_compose_toolbar_alignment_center, null,
            Res.string.compose_toolbar_right_align, true
        ),
        TEXT_SIZE(
            "fontsize", "fontsize",
            Res.drawable.ic_compose_toolbar_font_size, null,
            Res.string.compose_toolbar_text_size, false
        ),
        FONT_STYLE(
            "fontname", "fontname",
            Res.drawable.ic_compose_toolbar_font_family, null,
            Res.string.compose_toolbar_text_style, false
        ),
        PICTURE(
            "insertnativeimage", "picture",
            Res.drawable.ic_compose_toolbar_insert_image, null,
            Res.string.compose_toolbar_picture, false
        ),
        LINK(
            "link", "link",
            Res.drawable.ic_compose_toolbar_link, null,
            Res.string.compose_toolbar_link, true
        ),
        HR("hr", "hr",
            Res.drawable.ic_compose_toolbar_line, null,
            Res.string.compose_toolbar_hr, false
        ),
        /**
         * The response names here contain spaces. getResponse needs "left to right" exactly, while
         * getAction needs "nineltr".
         */
        LEFT_TO_RIGHT("nineltr", "left to right",
            Res.drawable.ic_compose_toolbar_ltr, null,
            Res.string.compose_toolbar_left_to_right, false
        ),
        RIGHT_TO_LEFT("ninertl", "right to left",
            Res.drawable.ic_compose_toolbar_rtl, null,
            Res.string.compose_toolbar_right_to_left, false
        ),

        /**
         * These entries have no icon and no label. getDisplayName therefore falls back to the
         * constant name, e.g. "COPY", and createToolbarAction builds an action whose resources are
         * all null.
         */
        COPY("copy", "copy", null, null, null, false),
        CUT("cut", "cut", null, null, null, false),
        PASTE("paste", "paste", null, null, null, false),
        SELECT_ALL("select_all", "select_all", null, null, null, false),
        CANCEL_SELECT_TEXT("cancel_select_text", "cancel_select_text", null, null, null, false),
        ENLARGE_FONT_SIZE("zoom in", "zoom in", null, null, null, false),
        REDUCE_FONT_SIZE("zoom out", "zoom out", null, null, null, false),
        INCREASE_FONT_SIZE("large font", "large font", null, null, null, false),
        DECREASE_FONT_SIZE("smaller font", "smaller font", null, null, null, false),
        IMAGE_LEFT("image left", "image left", null, null, null, false),
        IMAGE_RIGHT("image right", "image right", null, null, null, false),
        IMAGE_CHARACTER("image as character", "image as character", null, null, null, false),

        UNDO(
            "undo", "undo",
            Res.drawable.ic_compose_toolbar_undo, null,
            Res.string.compose_toolbar_undo, false
        ),
        REDO(
            "redo", "redo",
            Res.drawable.ic_compose_toolbar_redo, null,
            Res.string.compose_toolbar_redo, false
        ),
        /**
         * DIVIDER has no resources. The registry list uses it several times, and its response name
         * is empty rather than matching its action name.
         */
        DIVIDER("divider", "", null, null, null, false),

        /**
         * INSERT_TABLE has an icon but no label, so getDisplayName returns the constant name
         * "INSERT_TABLE".
         */
        INSERT_TABLE(
            "insertTable", "insertTable",
            Res.drawable.ic_compose_toolbar_insert_table, null,
            null, false
        );

        companion object {
            /**
             * The loop scans entries in declaration order and returns the first match.
             * TextUtils.equals treats two nulls as equal, but no actionName is null, so a null
             * name falls through to the null result.
             */
            fun getAction(name: String?): Command? {
                for (cmd in entries) {
                    if (TextUtils.equals(name, cmd.actionName)) {
                        return cmd
                    }
                }
                return null
            }

            /**
             * This works the same way as getAction but compares against responseName. An unknown
             * or null name yields null, not an exception.
             */
            fun getResponse(name: String?): Command? {
                for (cmd in entries) {
                    if (TextUtils.equals(name, cmd.responseName)) {
                        return cmd
                    }
                }
                return null
            }
        }

        /**
         * toString returns the constant name, not actionName: BOLD gives "BOLD", not "bold".
         * createAction compares against this same name, so callers must pass constant names there.
         */
        override fun toString(): String {
            return this.name
        }

        /**
         * Each call builds a new ToolbarAction from the entry's defaults. The five DIVIDER calls
         * in the registry therefore produce five separate objects.
         */
        fun createToolbarAction(): ToolbarAction {
            return ToolbarAction(this, defaultIconRes, defaultTintIconRes, defaultStrRes, defaultToggleAction)
        }

        @Composable
        fun getDisplayName(): String {
            return defaultStrRes?.let { stringResource(it) } ?: name
        }
    }

    /**
     * These are plain integer codes 0, 1 and 2 in an interface companion. Nothing in this class
     * uses or validates them.
     */
    interface HrType {
        companion object {
            const val SOLID = 0
            const val DOTTED = 1
            const val DASHED = 2
        }
    }

    companion object {
        /**
         * Maps each category to its ordered action list. Only CATEGORY_SIMPLE_TOOLBAR is ever put,
         * during init, so every other key is absent and the lookups below return null or empty.
         */
        private val sCommands = HashMap<Int, List<ToolbarAction>>()
        const val CATEGORY_SIMPLE_TOOLBAR = 0

        /**
         * This block runs once, when the companion is first initialized. The vendor check is read
         * at that moment only, and later changes to ServiceLocator.vendor do not rebuild the list.
         */
        init {
            val commands = ArrayList<ToolbarAction>()

            // With font support the list holds 27 actions with FONT_STYLE first. Without it, the
            // list holds 26 and starts at TEXT_SIZE.
            if (ServiceLocator.vendor.isSupportComposerFont()) {
                commands.add(Command.FONT_STYLE.createToolbarAction())
            }
            commands.add(Command.TEXT_SIZE.createToolbarAction())
            // DIVIDER entries split the list into groups: size, colour and style, lists and
            // indents, alignment, inserts, and direction. Five dividers are added in total.
            commands.add(Command.DIVIDER.createToolbarAction())
            commands.add(Command.TEXT_COLOR.createToolbarAction())
            commands.add(Command.BG_COLOR.createToolbarAction())
            commands.add(Command.BOLD.createToolbarAction())
            commands.add(Command.ITALIC.createToolbarAction())
            commands.add(Command.UNDERLINE.createToolbarAction())
            commands.add(Command.STRIKE.createToolbarAction())
            commands.add(Command.CLEAR.createToolbarAction())
            commands.add(Command.DIVIDER.createToolbarAction())
            commands.add(Command.NUMBERS.createToolbarAction())
            commands.add(Command.BULLET.createToolbarAction())
            commands.add(Command.INDENT_INCREASE.createToolbarAction())
            commands.add(Command.INDENT_DECREASE.createToolbarAction())
            commands.add(Command.DIVIDER.createToolbarAction())
            commands.add(Command.LEFT_ALIGN.createToolbarAction())
            commands.add(Command.CENTER_ALIGN.createToolbarAction())
            commands.add(Command.RIGHT_ALIGN.createToolbarAction())
            commands.add(Command.DIVIDER.createToolbarAction())
            commands.add(Command.PICTURE.createToolbarAction())
            commands.add(Command.INSERT_TABLE.createToolbarAction())
            commands.add(Command.LINK.createToolbarAction())
            commands.add(Command.QUOTE.createToolbarAction())
            commands.add(Command.DIVIDER.createToolbarAction())
            commands.add(Command.LEFT_TO_RIGHT.createToolbarAction())
            commands.add(Command.RIGHT_TO_LEFT.createToolbarAction())
            // The built list is stored as-is. getCommands hands back this same instance.
            sCommands[CATEGORY_SIMPLE_TOOLBAR] = commands
        }

        /**
         * Finds the first action in the category whose iconRes equals the given resource. DIVIDER
         * entries are created with a null icon and so never match the non-null parameter. An
         * unknown category or an icon not in the list returns null.
         */
        fun getAction(category: Int, resourceId: DrawableResource): Command? {
            val actions = sCommands[category] ?: return null
            for (action in actions) {
                if (action.iconRes == resourceId) {
                    return action.command
                }
            }
            return null
        }

        /**
         * The filter builds a new list and keeps registry order. A null or empty ignore list keeps
         * every action. Ignoring DIVIDER drops all five dividers at once, and an unknown category
         * gives an empty list.
         */
        fun createDefaultActions(category: Int, ignoreCommand : List<Command>?) : List<ToolbarAction> {
            val list = sCommands[category] ?: return emptyList()
            val items = list.filter {ignoreCommand.isNullOrEmpty() || !ignoreCommand.contains(it.command) }
            return items
        }

        /**
         * Keeps the registry actions whose constant name appears in actionNames, minus ignored
         * ones. The result follows registry order, not request order. For example, ["RIGHT_ALIGN",
         * "BOLD"] returns BOLD before RIGHT_ALIGN, while "bold" matches nothing because matching
         * uses constant names and is case-sensitive.
         */
        fun createAction(category: Int, actionNames: List<String>, ignoreCommand : List<Command>): List<ToolbarAction> {
            val list = sCommands[category] ?: return emptyList()
            val items = ArrayList<ToolbarAction>()

            list.forEach { action ->
                if (ignoreCommand.isNotEmpty() && ignoreCommand.contains(action.command)) {
                    return@forEach
                }

                // Keep the action when its command name is among the requested names
                for (name in actionNames) {
                    // Requesting "DIVIDER" keeps every divider entry, since each registry action
                    // is tested separately.
                    if (TextUtils.equals(action.command.name, name)) {
                        items.add(action)
                        // The break stops at the first matching name, so duplicate names in
                        // actionNames never add the same action twice.
                        break
                    }
                }
            }
            return items
        }

        /**
         * Unlike the other lookups, this returns null rather than an empty list for an unknown
         * category. It also returns the stored list itself rather than a copy.
         */
        fun getCommands(category: Int): List<ToolbarAction>? {
            return sCommands[category]
        }
    }
}
