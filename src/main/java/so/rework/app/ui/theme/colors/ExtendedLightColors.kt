/*
 * Supplies the light palette as one shared ExtendedColors object, in which each property assigns a
 * fixed Compose Color to one UI role, grouped by widget or screen. Literals use the 0xAARRGGBB
 * layout, so the first byte is alpha and most values are fully opaque. Many roles repeat the same
 * literal: 0xFFD1D5DB covers disabled content, borders and placeholders, and 0xFF007AFF covers
 * highlights, tabs and confirm actions. A shared shade therefore changes only if every property
 * that repeats it is edited. systemColorScheme builds the Material3 scheme from its own literals,
 * so it matches these roles only where the values happen to be equal.
 */
package so.rework.app.ui.theme.colors

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * As a Kotlin object there is a single instance, and its property initializers run once on first
 * access. Every val except the lazy title background is fixed from then on, and all callers read
 * the same Color.
 */
object ExtendedLightColors : ExtendedColors {
    /**
     * Each font-prefixed name spells its own RGB value without the opaque alpha byte, so
     * font262626 holds Color(0xFF262626). Changing a value here makes its name describe a
     * different color than the one it returns.
     */
    override val font000000 = Color(0xFF000000)
    override val font007AFF = Color(0xFF007AFF)
    override val font262626 = Color(0xFF262626)
    override val font265388 = Color(0xFF265388)
    override val font272727 = Color(0xFF272727)
    override val font2F2F2F = Color(0xFF2F2F2F)
    override val font1F2937 = Color(0xFF1F2937)
    override val font374151 = Color(0xFF374151)
    override val font4B5563 = Color(0xFF4B5563)
    override val font666666 = Color(0xFF666666)
    override val font6B7280 = Color(0xFF6B7280)
    override val font808080 = Color(0xFF808080)
    override val font90969F = Color(0xFF90969F)
    override val fontAAAAAA = Color(0xFFAAAAAA)
    override val fontFD4C45 = Color(0xFFFD4C45)
    override val fontFFFFFF = Color(0xFFFFFFFF)
    override val fontF3F4F6 = Color(0xFFF3F4F6)
    override val font50E3C2 = Color(0xFF50E3C2)
    override val fontD0021B = Color(0xFFD0021B)
    /**
     * Hex digits are case-insensitive, so 0xFF35b4e3 is the same color as 0xFF35B4E3; only the
     * property name keeps the lowercase spelling it overrides.
     */
    override val font35b4e3 = Color(0xFF35b4e3)
    override val fontFFB308 = Color(0xFFFFB308)

    /**
     * ButtonColors takes container, content, disabled container and disabled content in that
     * order. Enabled, this draws white on FD4C45, and disabled it reuses the primary button's
     * D1D5DB and 9CA3AF pair.
     */
    override val removeButtonColor = ButtonColors(Color(0xFFFD4C45), Color(0xFFFFFFFF), Color(0xFFD1D5DB), Color(0xFF9CA3AF))
    /**
     * Unlike removeButtonColor, the remaining button styles are exposed as separate Color
     * properties for enabled and disabled states, so a style change normally needs matching edits
     * to both members of each pair.
     */
    override val primaryButtonContainer = Color(0xFF0D1C4B)
    override val primaryButtonDisabledContainer = Color(0xFFD1D5DB)
    override val primaryButtonContent = Color.White
    override val primaryButtonDisabledContent = Color(0xFF9CA3AF)
    override val secondaryButtonBorder = Color(0xFFD1D5DB)
    override val secondaryButtonContainer = Color.White
    override val secondaryButtonDisabledContainer = Color(0xFFF9FAFB)
    override val secondaryButtonContent = Color(0xFF262626)
    override val secondaryButtonDisabledContent = Color(0xFFD1D5DB)
    override val tertiaryButtonBorder = Color(0xFFFD4C45)
    override val tertiaryButtonContainer = Color.White
    override val tertiaryButtonDisabledContainer = Color(0xFFF9FAFB)
    override val tertiaryButtonContent = Color(0xFFFD4C45)
    override val tertiaryButtonDisabledContent = Color(0xFFFAE8E7)
    override val outlinedButtonBorder = Color(0xFFD1D5DB)
    override val outlinedButtonContainer = Color.White
    override val outlinedButtonDisabledContainer = Color(0xFFF3F4F6)
    override val outlinedButtonContent = Color(0xFF262626)
    override val outlinedButtonDisabledContent = Color(0xFFD1D5DB)
    /**
     * Transparent has zero alpha, so a text button paints no fill and shows whatever lies beneath
     * it.
     */
    override val textButtonBackground: Color = Color.Transparent
    override val textButtonContent = Color(0xFF262626)
    override val textButtonDisabledContent = Color(0xFFD1D5DB)

    /**
     * The checked fill 0xFF2341E2 is also the value of textFieldFocusedIndicator and
     * outlineTextFieldFocusedBorder, which keeps selection and focus accents alike by value only.
     */
    override val checkboxChecked = Color(0xFF2341E2)
    override val checkboxUnchecked = Color(0xFF9CA3AF)
    override val checkboxCheckmark = Color.White
    override val checkboxDisabledChecked = Color(0xFFD1D5DB)
    override val checkboxDisabledUnchecked = Color(0xFFD1D5DB)
    /**
     * The disabled indeterminate fill F9FAFB is lighter than the D1D5DB shared by the disabled
     * checked and unchecked states.
     */
    override val checkboxDisabledIndeterminate = Color(0xFFF9FAFB)

    override val switchSelectedHandle = Color(0xFF6200EE)
    override val switchSelectedTrack = Color(0xFFA472EA)
    override val switchSelectedIcon = Color.White
    override val switchSelectedBorder = Color.Transparent
    override val switchUnselectedHandle = Color.White
    override val switchUnselectedTrack = Color(0xFF9B9B9B)
    override val switchUnselectedTrackBorder = Color(0xFF9B9B9B)
    override val switchUnselectedIcon = Color(0xFF9B9B9B)
    override val switchCompositeOver = Color.White

    override val tabBackground: Color = Color.Transparent
    override val tabSelected = Color(0xFF007AFF)
    override val tabUnSelected = Color(0xFF6B7280)
    override val tabIndicator = Color(0xFF007AFF)
    override val tabContainer = Color.White

    override val settingTabBackgroundSelected = Color(0xFFE1E1E0)
    override val settingTabBackgroundUnSelected = Color.Transparent
    override val settingTabContentSelected = Color(0xFF007AFF)
    override val settingTabContentUnSelected = Color(0xFF666666)

    override val textFieldCursor = Color(0xFF262626)
    override val textFieldFocusedText = Color(0xFF262626)
    override val textFieldUnfocusedText = Color(0xFF262626)
    override val textFieldDisabledText = Color(0xFFD1D5DB)
    override val textFieldFocusedContainer = Color.White
    override val textFieldUnfocusedContainer = Color.White
    override val textFieldDisabledContainer = Color(0xFFF3F4F6)
    override val textFieldFocusedIndicator = Color(0xFF2341E2)
    override val textFieldUnfocusedIndicator = Color(0xFFD1D5DB)
    /**
     * copy(alpha = 0.2f) replaces the literal's 0xFF alpha and keeps the RGB, so the disabled
     * underline draws D1D5DB at 20% opacity over the F3F4F6 disabled container.
     */
    override val textFieldDisabledIndicator = Color(0xFFD1D5DB).copy(alpha = 0.2f)
    /**
     * Focused and unfocused placeholders share one value, so focus does not change the
     * placeholder; only the indicator switches, from D1D5DB to 2341E2.
     */
    override val textFieldFocusedPlaceholder = Color(0xFFD1D5DB)
    override val textFieldUnfocusedPlaceholder = Color(0xFFD1D5DB)
    /**
     * This uses the same 20% alpha as textFieldDisabledIndicator, so the placeholder and the
     * underline fade by the same amount when the field is disabled.
     */
    override val textFieldDisabledPlaceholder = Color(0xFFD1D5DB).copy(alpha = 0.2f)
    override val textFieldTrailingIcon = Color(0xFF666666)
    override val outlineTextFieldFocusedBorder = Color(0xFF2341E2)
    override val outlineTextFieldUnfocusedBorder = Color(0xFFD1D5DB)
    override val outlineTextFieldDisableBorder = Color(0xFFD1D5DB)
    override val textFieldContextMenuBackground = Color(0xFFF3F4F6)
    override val textFieldContextMenuIconTint = Color(0xFF262626)

    override val iconButtonWithMenuContainer = Color(0xFFF5F5F5)
    override val iconButtonWithMenuContent = Color(0xFF262626)
    override val iconButtonWithMenuDisabledContainer = Color.Transparent
    override val iconButtonWithMenuDisabledContent = Color(0xFFD1D5DB)

    override val scrollBarUnHover = Color(0xFFC1C1C1)
    override val scrollBarHover = Color(0xFF7D7D7D)
    override val scrollBarBackground = Color(0xFFF5F5F5)

    override val dialogIconTint = Color(0xFF262626)
    override val dialogWaringIconTint = Color(0xFF3362FF)
    override val dialogErrorIconTint = Color(0xFFFD4C45)
    override val dialogTitle = Color.Black
    override val dialogText = Color.Black
    override val dialogBackground = Color.White
    override val dialogButtonsBackground = Color(0xFFF9FAFB)
    /**
     * Confirm uses the 0xFF007AFF shared with primaryHighlight and tabSelected, while dismiss uses
     * plain white, matching dialogBackground.
     */
    override val dialogConfirmBackground = Color(0xFF007AFF)
    override val dialogDismissBackground = Color.White

    override val dualRingIndicator = Color(0xFF192D82)

    override val dropdownMenuBackground = Color(0xFFFFFFFF)
    override val dropdownText = Color(0xFF262626)
    override val dropdownDisabledText = Color(0xFFD1D5DB)
    override val dropdownLeadingIcon = Color(0xFF262626)
    override val dropdownDisabledLeadingIcon = Color(0xFFD1D5DB)
    override val dropdownTrailingIcon = Color(0xFF262626)
    override val dropdownDisabledTrailingIcon = Color(0xFFD1D5DB)

    override val contextMenuBackground: Color = Color.White
    override val contextMenuDivider: Color = Color(0xFFD9D9D9)

    override val avatarImageText: Color = Color.White

    override val toastText: Color = Color.White
    /**
     * Same value as onSurfaceVariant in systemColorScheme, which ties the two together by equal
     * literals only.
     */
    override val toastBackground: Color = Color(0xFF414755)
    override val tooltipText: Color = Color.White

    // Recipient Field
    override val recipientTextFieldCursor = Color(0xFF262626)
    override val recipientTextFieldText = Color(0xFF262626)
    override val recipientTextFieldBackground = Color.Transparent
    override val recipientTextFieldDisabledBackground = Color.Transparent
    /**
     * Error text and recipientErrorBorder share 0xFFC83E36, which is distinct from the FD4C45 used
     * for danger and for the Material error color.
     */
    override val recipientErrorText = Color(0xFFC83E36)
    override val recipientChipText = Color(0xFF262626)
    override val recipientIconTint = Color(0xFF666666)
    /**
     * Internal and external recipients each get a border and background pair, and the error state
     * below follows the same pattern; focus defines only a border.
     */
    override val recipientInternalBorder = Color(0xFFE0E0E0)
    override val recipientInternalBackground = Color(0xFFFFFFFF)
    override val recipientExternalBorder = Color(0xFFF8D558)
    override val recipientExternalBackground = Color(0xFFFEF8E2)
    override val recipientErrorBorder = Color(0xFFC83E36)
    override val recipientErrorBackground = Color(0xFFF4DADA)
    override val recipientFocusBorder = Color(0xFFD1D5DB)
    // List Item
    override val listItemSelected = Color(0xFFE3EEFB)
    override val listItemSelectedAndDetailFocus: Color = Color(0xFFF3F4F6)
    override val listChildItemSelectedAndDetailFocus: Color = Color(0xFFEEEEEE)
    override val listItemDropSelected: Color = Color(0xFFDDDDDD)
    override val listItemUnSelected = Color.Transparent
    override val listExpandItemUnSelected = Color(0xFFF3F4F6)
    /**
     * E8EFFF at alpha 0.2 leaves only a faint tint. The same RGB appears at full opacity in
     * chatMentionBackground and chatMessageSendBackground.
     */
    override val listItemDragAndDropSelected = Color(0xFFE8EFFF).copy(alpha = 0.2f)

    /**
     * The value comes from ExtendedLightColorsDecorateWindowTitleBackgroundClosure2 on first read
     * rather than during object initialization. Kotlin's default lazy is synchronized and caches
     * that result, so the initializer runs once and every later read returns the same Color.
     */
    override val decorateWindowTitleBackground: Color by lazy(ExtendedLightColorsDecorateWindowTitleBackgroundClosure2)
    override val decorateWindowTitle: Color = Color.White
    override val decorateWindowBackground: Color = Color.White
    override val decorateWindowContent: Color = Color.Black

    override val bottomInfoBackground: Color = Color(0xFFFFFFFF)
    override val dockIconTint: Color = Color(0xFF2F2F2F)
    override val dockIconSelectTint: Color = Color(0xFF007AFF)
    /**
     * The main area steps lighter from the side panel (F0F0F0) to the container (F5F5F5) to the
     * contents (FFFFFF), with mainContainerOutline EEEEEE between them.
     */
    override val mainSideBackground: Color = Color(0xFFF0F0F0)
    override val mainContainerBackground: Color = Color(0xFFF5F5F5)
    override val mainContainerOutline: Color = Color(0xFFEEEEEE)
    override val mainContentsBackground: Color = Color(0xFFFFFFFF)
    override val searchBarBackground: Color = Color(0xFFFFFFFF)
    override val searchBarDivider: Color = Color(0xFFD6D6D6)
    override val searchBarIconTint: Color = Color(0xFF666666)
    override val searchBarButton: Color = Color(0xFFF5F5F5)
    override val searchHighlight: Color = Color(0xFFFFF100)

    override val toolbarPrimaryIconTint: Color = Color(0xFF007AFF)
    override val toolbarPrimaryText: Color = Color(0xFFFFFFFF)
    override val toolbarSecondaryIconTint: Color = Color(0xFF7D2393)
    override val toolbarIconTint: Color = Color.Black
    override val toolbarDivider: Color = Color(0xFFEEEEEE)

    // MailList
    override val mailListDraftText = Color(0xFFFD4C45)
    override val mailListConversationCountBackground = Color(0xFFD6D6D6)

    override val folderListExpandTint: Color = Color(0xFF484848)

    override val externalResText = Color(0xFF007AFF)

    override val mailSelectionTitle: Color = Color(0xFF007AFF)

    override val meetingResponsedText: Color = Color(0xFFDADADA)
    override val meetingInvitationText: Color = Color(0xFF4C31CB)
    override val meetingInfoText: Color = Color(0xFF262626)

    /**
     * The alpha byte 0xAA is 170 of 255, about 67% opacity, so whatever lies under the drag
     * overlay still shows through.
     */
    override val mailDragBackground: Color = Color(0xAA3362FF)
    override val mailDragIconTint: Color = Color.Black
    override val mailDragCountText: Color = Color.White
    override val mailViewerToolbarBackground: Color = Color.White

    // Compose
    override val composeTopBarBackground: Color = Color(0xFFF5F5F5)

    override val composerBackground: Color = Color(0xFFFFFFFF)
    override val composeToolbarIconTint: Color = Color(0xFF262626)
    override val composeToolbarSelectedBackground: Color = Color(0xFFF0F0F0)
    override val composeToolbarIconBorder: Color = Color(0xFFD6D6D6)

    override val attachmentIconTint: Color = Color(0xFF90969F)
    override val attachmentHoverIconTint: Color = Color(0xFF007AFF)
    override val attachmentBorder: Color = Color(0xFFEEEEEE)
    override val cloudPathBackground: Color = Color(0xFFFFFFFF)

    // Contact
    override val contactListExpandTint: Color = Color(0xFF2F2F2F)
    override val contactFolderSelected = Color(0xFF007AFF)
    override val contactFolderUnselected = Color(0xFF2F2F2F)
    override val contactRecentDot = Color(0xFFEF6C00)
    override val contactEditButton = Color(0xFF007AFF)
    override val contactItemBorder = Color(0xFFD6D6D6)
    override val contactContentDivider = Color(0xFFD6D6D6)

    // DatePicker
    override val datePickerSelectedContainer = Color(0xFFD8E4FF)
    override val datePickerSelectedContent = Color(0xFFFFFFFF)

    // Setting
    override val settingLeftPanelBackground = Color(0xFFFFFFFF)
    override val settingsTopBarBackground: Color = Color(0xFFEEEEED)
    override val settingsContentsBackground: Color = Color(0xFFEBEBEA)
    override val settingsDetailBackground: Color = Color(0xFFF3F4F6)
    override val settingsLeftListSelected: Color = Color(0xFFEEF6FF)
    override val settingsLeftListUnSelected: Color = Color.Transparent
    /**
     * The first two separator variants hold the same 0xFF262626; only the third differs.
     */
    override val separatorDefault: Color = Color(0xFF262626)
    override val separatorOutlook2016: Color = Color(0xFF262626)
    override val separatorOutlook2010: Color = Color(0xFFB5C4DF)
    override val settingColorPickerBorder = Color(0xFFD6D6D6)

    // Chat
    override val chatTextSelection: Color = Color(0xFF3399FF)
    override val chatMention: Color = Color(0xFF007AFF)
    override val chatMentionBackground: Color = Color(0xFFE8EFFF)
    override val chatMentionedMeBackground: Color = Color(0xFFC9DAFF)
    override val chatSystemMessageBackground: Color = Color(0xFFE6E6E6)
    override val chatSystemMessageBorder: Color = Color(0xFFD9D9D9)
    override val chatMessageReceiveBackground: Color = Color(0xFFF3F4F6)
    override val chatMessageSendBackground: Color = Color(0xFFE8EFFF)
    override val chatMessageEditingBackground: Color = Color(0xFF0E1F7C)

    override val chatDialogContentBackground: Color = Color(0xFFFFFFFF)
    override val chatDialogBackground: Color = Color(0xFFF9FAFB)
    override val chatDialogPrimaryButtonBackground: Color = Color(0xFF0D1C4B)

    override val dividerColor: Color = Color(0xFFD1D5DB)
    /**
     * This is black at the same 170/255 alpha as mailDragBackground, which makes it a dimming
     * layer rather than an opaque fill.
     */
    override val blindBackground: Color = Color(0xAA000000)
    override val actionColor: Color = Color(0xFF3362FF)
    /**
     * The generic text roles repeat values already used per widget (262626, 666666, AAAAAA,
     * D1D5DB). They are equal by value only, so editing one does not move the others.
     */
    override val primaryText: Color = Color(0xFF262626)
    override val secondaryText: Color = Color(0xFF666666)
    override val tertiaryText: Color = Color(0xFFAAAAAA)
    override val hintText: Color = Color(0xFFC8C8C8)
    override val primaryHighlight: Color = Color(0xFF007AFF)
    override val danger: Color = Color(0xFFFD4C45)
    override val placeholderText: Color = Color(0xFFD1D5DB)

    /**
     * Both ColorWithStroke values share the second color 0xFFEEEEEE, so the selected and
     * unselected drag-drop styles differ only in their first color, EDF3FB versus FAFAFA.
     */
    override val composeSelectedDragDropBackground = ColorWithStroke(Color(0xFFEDF3FB), Color(0xFFEEEEEE))
    override val composeUnselectedDragDropBackground = ColorWithStroke(Color(0xFFFAFAFA), Color(0xFFEEEEEE))

    /**
     * Each call runs lightColorScheme and returns a new ColorScheme. Any role not passed here
     * keeps the library's light default; among the surface container tiers, only
     * surfaceContainerHigh is overridden, to white. primary and surfaceTint reuse 0xFF007AFF and
     * error reuses 0xFFFD4C45, matching primaryHighlight and danger by literal alone.
     */
    override fun systemColorScheme(): ColorScheme =
        lightColorScheme(
            primary = Color(0xFF007AFF),
            onPrimary = Color(0xFFFFFFFF),
            primaryContainer = Color(0xFF0070EB),
            onPrimaryContainer = Color(0xFFFFFFFF),
            inversePrimary = Color(0xFFADC6FF),
            secondary = Color(0xFF004DA5),
            onSecondary = Color(0xFFFFFFFF),
            secondaryContainer = Color(0xFF0070EB),
            onSecondaryContainer = Color(0xFFFFFFFF),
            tertiary = Color(0xFF004DA5),
            onTertiary = Color(0xFFFFFFFF),
            tertiaryContainer = Color(0xFF0070EB),
            onTertiaryContainer = Color(0xFFFFFFFF),
            background = Color(0xFFFFFFFF),
            onBackground = Color(0xFF000000),
            surface = Color(0xFFFFFFFF),
            onSurface = Color(0xFF181C23),
            surfaceVariant = Color(0xFFFFFFFF),
            onSurfaceVariant = Color(0xFF414755),
            surfaceTint = Color(0xFF007AFF),
            inverseSurface = Color(0xFF2D3039),
            inverseOnSurface = Color(0xFFEEF0FC),
            error = Color(0xFFFD4C45),
            onError = Color(0xFFFFFFFF),
            errorContainer = Color(0xFFFFDAD6),
            onErrorContainer = Color(0xFF410002),
            outline = Color(0xFF717786),
            outlineVariant = Color(0xFFD9D9D9),
            scrim = Color(0xFF000000),
            surfaceContainerHigh = Color(0xFFFFFFFF),
        )
}
