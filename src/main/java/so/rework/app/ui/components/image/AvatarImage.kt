/*
 * Draws a person's avatar: a colored tile with an initial, or a picture loaded by Coil that covers
 * the tile once it arrives. The tile color comes from hashing a key string into a palette of eight
 * colors. The initial is the first letter or digit of the name, otherwise of the address.
 * ProfileUrlImage wraps ProfileImage, whose placeholder is AvatarImage or DefaultPhoto, and both
 * of these end in DefaultPhoto.
 */
package so.rework.app.ui.components.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.ninefolders.hd3.domain.model.contact.PictureUrl
import com.ninefolders.hd3.domain.model.virtual.Person

/**
 * avatarColor lowercases the key, so case does not change the color. It masks the sign bit of the
 * hash with Int.MAX_VALUE so the remainder is never negative, then takes it modulo this list's
 * size. For example, a hash of -5 becomes 2147483643, giving index 3.
 */
private val AvatarColors = listOf(
    Color(0xFF4A90E2), Color(0xFF50B887), Color(0xFFE67E22), Color(0xFF9B59B6),
    Color(0xFFE74C3C), Color(0xFF16A085), Color(0xFF2C3E50), Color(0xFFD35400),
)

/** The color a person's letter avatar gets, fixed by their address. */
fun avatarColor(key: String): Color = AvatarColors[(key.lowercase().hashCode() and Int.MAX_VALUE) % AvatarColors.size]

/**
 * A name that is empty after trimming falls back to the trimmed address or to an empty string.
 * Leading punctuation is skipped, so a blank name with the address "_x1" gives "X"; with no letter
 * or digit at all, the result is "?".
 */
private fun initialOf(name: String?, emailAddress: String?): String {
    val source = name?.trim()?.takeIf { it.isNotEmpty() } ?: emailAddress?.trim().orEmpty()
    return source.firstOrNull { it.isLetterOrDigit() }?.uppercase() ?: "?"
}

/**
 * A letter avatar: the first letter of [name] (or of [emailAddress]) on [color].
 */
@Composable
fun DefaultPhoto(
    color: Color,
    isCircle: Boolean,
    name: String?,
    emailAddress: String?,
    fontSize: TextUnit = 14.sp,
    modifier: Modifier = Modifier,
) {
    // fillMaxSize leaves the size to the caller. Clipping before background makes the color follow
    // the circle or the 8 dp corners.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(if (isCircle) CircleShape else RoundedCornerShape(8.dp))
            .background(color),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = initialOf(name, emailAddress),
            color = Color.White,
            fontSize = fontSize,
            fontWeight = FontWeight.Medium,
        )
    }
}

/** A person's letter avatar. */
@Composable
fun AvatarImage(
    modifier: Modifier = Modifier,
    person: Person,
    size: Dp = 32.dp,
) {
    Box(modifier = modifier.size(size)) {
        // The initial scales with the avatar: 0.42 of the size in dp, so the default 32 dp gives
        // 13.44 sp. The color key is the address, or the display name when the address is empty.
        DefaultPhoto(
            color = avatarColor(person.emailAddress.ifEmpty { person.displayName }),
            isCircle = true,
            name = person.displayName,
            emailAddress = person.emailAddress,
            fontSize = (size.value * 0.42f).sp,
        )
    }
}

/**
 * A person's picture loaded from [pictureUrl]; [placeholder] shows while it loads or when it cannot be loaded.
 */
@Composable
fun ProfileImage(
    modifier: Modifier = Modifier,
    pictureUrl: PictureUrl?,
    user: Person,
    hasName: Boolean = true,
    placeholder: @Composable () -> Unit = { AvatarImage(person = user) },
) {
    // Keyed on pictureUrl, so a new URL resets loaded to false and the placeholder shows again
    // until that image succeeds.
    var loaded by remember(pictureUrl) { mutableStateOf(false) }
    Box(modifier = modifier.clip(CircleShape), contentAlignment = Alignment.Center) {
        // The placeholder is drawn first and lies beneath the picture until loading succeeds. With
        // a null pictureUrl it stays.
        if (!loaded) {
            // Without hasName, the name passes as null, so the initial comes from the address, at
            // the default 14 sp.
            if (hasName) placeholder() else DefaultPhoto(avatarColor(user.emailAddress), true, null, user.emailAddress)
        }
        if (pictureUrl != null) {
            AsyncImage(
                model = pictureUrl.url,
                contentDescription = user.displayName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                onSuccess = { loaded = true },
                onError = { loaded = false },
            )
        }
    }
}

/**
 * The picture at [pictureUrl] of the person [name] <[address]>, or their letter avatar.
 */
@Composable
fun ProfileUrlImage(
    modifier: Modifier = Modifier,
    name: String?,
    address: String,
    pictureUrl: PictureUrl?,
    isCircle: Boolean = true,
) {
    Box(
        modifier = modifier.clip(if (isCircle) CircleShape else RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        val person = Person(name, address)
        ProfileImage(
            modifier = Modifier.fillMaxSize(),
            pictureUrl = pictureUrl,
            user = person,
            placeholder = { DefaultPhoto(avatarColor(address), isCircle, name, address) },
        )
    }
}
