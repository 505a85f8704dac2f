/*
 * Renders a 32 dp picture for one recipient as a composable function object that holds an
 * EmailAddressWithPhoto and a ContactProviderHelper. Each call checks photoUri first, then
 * personalContactPhoto, and draws exactly one of three images. Both photo branches get the same
 * AvatarImage, built from the name and e-mail, for their placeholder slot.
 */
package so.rework.app.ui.components.recipient

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.contact.PictureUrl
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.repository.ContactProviderHelper

import so.rework.app.ui.components.image.AvatarImage
import so.rework.app.ui.components.image.ProfileImage
import so.rework.app.ui.screens.contacts.list.personal.component.PersonalContactImageView

/**
 * Recipient photo: the photo URI if present, otherwise the personal contact
 * photo, otherwise a generated avatar.
 */
internal class OxRecipientTextFieldOxRecipientTextFieldClosure4x8x1x1x4(
    private val emailAddressWithPhoto: EmailAddressWithPhoto,
    private val contactProvider: ContactProviderHelper,
) : @Composable () -> Unit {
    /**
     * Implements the function type's invoke as a composable, so it can only be called from inside
     * a composition.
     */
    @Composable
    override fun invoke() {
        // Read into a local so the null check smart-casts it, which allows the non-null toString
        // call below.
        val uri = emailAddressWithPhoto.photoUri
        if (uri != null) {
            // A null name becomes an empty string, so Person always gets a non-null first
            // argument. hasName is still passed as true in that case.
            ProfileImage(
                modifier = Modifier.size(32.dp),
                pictureUrl = PictureUrl(uri.toString()),
                user = Person(
                    emailAddressWithPhoto.name ?: "",
                    emailAddressWithPhoto.email,
                ),
                hasName = true,
                placeholder = {
                    AvatarImage(
                        modifier = Modifier.size(32.dp),
                        person = Person(emailAddressWithPhoto.name ?: "", emailAddressWithPhoto.email),
                    )
                },
            )
        } else {
            // Copied to a local for the same reason: its id and photoSize can then be read after
            // the null check.
            val personalPhoto = emailAddressWithPhoto.personalContactPhoto
            if (personalPhoto != null) {
                // loadBinaryId passes contactProvider.loadContactPhoto to the view as a callback.
                // This class never calls it directly.
                PersonalContactImageView(
                    modifier = Modifier.size(32.dp),
                    id = personalPhoto.id,
                    contactPhotoSize = personalPhoto.photoSize,
                    loadBinaryId = { contactId -> contactProvider.loadContactPhoto(contactId) },
                    placeholder = {
                        AvatarImage(
                            modifier = Modifier.size(32.dp),
                            person = Person(
                                emailAddressWithPhoto.name ?: "",
                                emailAddressWithPhoto.email,
                            ),
                        )
                    },
                )
            } else {
                // Reached only when both photoUri and personalContactPhoto are null, so the
                // picture comes from the name and e-mail alone.
                AvatarImage(
                    modifier = Modifier.size(32.dp),
                    person = Person(
                        emailAddressWithPhoto.name ?: "",
                        emailAddressWithPhoto.email,
                    ),
                )
            }
        }
    }
}
