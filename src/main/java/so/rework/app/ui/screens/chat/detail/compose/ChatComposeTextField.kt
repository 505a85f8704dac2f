/*
 * A controlled chat compose field where the caller owns the text and selection through
 * textFieldValue and onValueChange. Key events are intercepted before the field handles them:
 * Enter with Ctrl, Alt, Shift or the OS meta key inserts a line break at the selection, plain
 * Enter sends, and other keys go to the caller's onPreviewKeyEvent. A second preview handler
 * catches OS-meta+V and turns clipboard files or a clipboard picture into local files for
 * onPasteFiles. Mentions are rendered through a visual transformation, and the cursor's top-left
 * point is reported after each text layout.
 */
package so.rework.app.ui.screens.chat.detail.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity

import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.image.BufferedImage
import java.awt.image.MultiResolutionImage
import java.io.File
import java.util.Date

import javax.imageio.ImageIO

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.isOsMetaPressed
import so.rework.app.extension.toSystemDateTimeString
import so.rework.app.ui.components.edittext.OxTextField
import so.rework.app.ui.components.edittext.toOxTextFieldColors
import so.rework.app.ui.screens.chat.util.ChatMessageTextColors
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Boolean semantics key; the next line exposes it as a delegated property on the semantics
 * receiver.
 */
val KeyboardShownKey = SemanticsPropertyKey<Boolean>("KeyboardShownKey")
var SemanticsPropertyReceiver.keyboardShownProperty by KeyboardShownKey

@ExperimentalFoundationApi
@Composable
fun ChatComposeTextField(
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (TextFieldValue) -> Unit,
    textFieldValue: TextFieldValue,
    placeholder: String,
    account: AccountEntity,
    onPasteFiles: (List<File>) -> Unit = {},
    onCursorPositionChange: (Offset) -> Unit = {},
    onPreviewKeyEvent: (keyEvent: KeyEvent) -> Boolean,
    onFocused: (Boolean) -> Unit,
    onSent: () -> Unit,
    getMentionMembers: () -> List<ChatMemberEntity>,
    decorationBox: (@Composable (@Composable () -> Unit) -> Unit)? = null,
) {
    // Received-message text colors, passed to the mention visual transformation below.
    val chatTextColors = ChatMessageTextColors.default(isSendMessage = false)
    val baseModifier = modifier
        .fillMaxWidth()
        .padding(4.dp)
        .heightIn(min = 34.dp)
        .onFocusChanged { onFocused(it.isFocused) }
        .onPreviewKeyEvent { keyEvent ->
            if (keyEvent.isNewline()) {
                // Insert a line break at the cursor
                val beforeCursor = textFieldValue.text.substring(0, textFieldValue.selection.start)
                // The selected range is replaced, so with "abcd" and selection 1..3 the result is
                // "a\nd" with the cursor at 2.
                val afterCursor = textFieldValue.text.substring(textFieldValue.selection.end)
                val newText = beforeCursor + "\n" + afterCursor
                
                val newTextFieldValue = textFieldValue.copy(
                    text = newText,
                    selection = TextRange(textFieldValue.selection.start + 1)
                )
                onValueChange(newTextFieldValue)
                // Returning true stops the field from also handling the Enter key.
                true // Consume the event
            } else if (keyEvent.isSent()) {
                onSent()
                true // Consume the event
            } else {
                // The caller's result decides whether the key is consumed; a true here also keeps
                // the outer handler from passing this key on to the paste handler below.
                onPreviewKeyEvent(keyEvent)
            }
        }
        .imagePaste {
            // Called on every OS-meta+V key-down, even when no image or file was found.
            onPasteFiles(it)
        }

    // The value is never held locally; each edit only reaches the screen once the caller passes
    // the new value back in.
    OxTextField(
        modifier = baseModifier,
        value = textFieldValue,
        onValueChange = onValueChange,
        textStyle = RendaVanTheme.typography.bodyMedium,
        placeholder = { Text(placeholder) },
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = ImeAction.Send
        ),
        keyboardActions = KeyboardActions(onAny = { onSent() }),
        colors = TextFieldDefaults.toOxTextFieldColors(
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        ),
        contentPadding = PaddingValues(0.dp),
        maxLines = 8,
        decorationBox = decorationBox,
        visualTransformation = ChatComposeVisualTransformation(getMentionMembers, account, chatTextColors),
        onTextLayout = { result ->
            result.getCursorRect(textFieldValue.selection.start).let {
                // Runs on every layout pass and reports the top-left corner of the caret rectangle
                // at the selection start.
                onCursorPositionChange(Offset(it.left, it.top))
            }
        }
    )
}

/**
 * The event is consumed only when files were found, so an ordinary text paste still reaches the
 * field.
 */
private fun Modifier.imagePaste(onImageFiles: (List<File>) -> Unit): Modifier {
    return this
        .onPreviewKeyEvent { keyEvent ->
            if (keyEvent.isDownType() && keyEvent.isOsMetaPressed && keyEvent.key == Key.V) {
                val files = imageFilesFromClipboard()
                onImageFiles(files)
                files.isNotEmpty()
            } else {
                false
            }
        }
}

private fun KeyEvent.isDownType(): Boolean {
    return type == KeyEventType.KeyDown
}

private fun KeyEvent.isEnter(): Boolean {
    return isDownType() && key == Key.Enter
}

/**
 * Counts Ctrl, Alt, Shift and the OS meta key alike, so Shift+Enter and Ctrl+Enter both count as a
 * newline.
 */
private fun KeyEvent.isMetaPressed(): Boolean {
    return isCtrlPressed || isAltPressed || isShiftPressed || isOsMetaPressed
}

fun KeyEvent.isUpType(): Boolean {
    return type == KeyEventType.KeyUp
}

/**
 * Matches a key-down of the Up arrow key.
 */
fun KeyEvent.isUp(): Boolean {
    return isDownType() && key == Key.DirectionUp
}

fun KeyEvent.isEsc(): Boolean {
    return isDownType() && key == Key.Escape
}

/**
 * isSent and isNewline split every Enter key-down by whether a modifier is held, so a given Enter
 * press matches exactly one of them.
 */
fun KeyEvent.isSent(): Boolean {
    return isEnter() && !isMetaPressed()
}

fun KeyEvent.isNewline(): Boolean {
    return isEnter() && isMetaPressed()
}

/**
 * A file list on the clipboard takes priority over image data; with neither, or after any
 * exception, the result is empty.
 */
private fun imageFilesFromClipboard(): List<File> {
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    return try {
        if (clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor)) {
            val files = clipboard.getData(DataFlavor.javaFileListFlavor) as List<*>
            // Entries that are not File objects or no longer exist on disk are dropped.
            files.mapNotNull { it as? File }.filter { it.exists() }
        } else if (clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor)) {
            val image = clipboard.getData(DataFlavor.imageFlavor)
            val multiResImage = image as? MultiResolutionImage
            val time = toSystemDateTimeString(Date())
            val imageFormat = "png"
            // One picture is one file: its largest variant
            listOfNotNull((multiResImage?.resolutionVariants ?: listOf(image)).filterIsInstance<BufferedImage>().maxByOrNull { it.width }).mapIndexedNotNull { index, bufferedImage ->
                val tempFile = "clipboard-$time-$index"
                // The picture list holds at most one entry, so the index is always 0 and the
                // timestamp is what tells names apart.
                val file = ServiceLocator.fileManager.createChatCacheFile("$tempFile.$imageFormat")
                ImageIO.write(bufferedImage, imageFormat, file)
                file
            }.filter {
                // Files that were not written or came out empty are left out.
                it.exists() && it.length() > 0
            }
        } else {
            emptyList()
        }
    } catch (e: Exception) {
        // The error is only printed, and the empty result lets the key event pass through
        // unconsumed.
        println("Exception: $e")
        emptyList()
    }
}
