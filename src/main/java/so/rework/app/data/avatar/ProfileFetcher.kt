/*
 * A Coil fetcher for a person: it loads photo bytes by email through the profile photo manager,
 * and the shared helper below turns any byte array into a source result for the decoder.
 */
package so.rework.app.data.avatar

import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import com.ninefolders.hd3.domain.manager.ProfilePhotoManager
import com.ninefolders.hd3.domain.model.virtual.Person
import okio.Buffer

/** Loads a person's photo (organization, contacts, company logo…) through the profile photo manager. */
class ProfileFetcher(
    private val photoManager: ProfilePhotoManager,
    private val options: Options,
    private val data: Person,
) : Fetcher {
    override suspend fun fetch(): FetchResult? {
        val email = data.emailAddress.takeIf { it.isNotBlank() } ?: return null
        // The display name goes along with the address; a blank address or a missing photo gives
        // null.
        val bytes = photoManager.loadProfilePhoto(email, data.displayName, true) ?: return null
        return bytes.toFetchResult(options, DataSource.DISK)
    }

    class Factory(private val photoManager: ProfilePhotoManager) : Fetcher.Factory<Person> {
        override fun create(data: Person, options: Options, imageLoader: ImageLoader): Fetcher =
            ProfileFetcher(photoManager, options, data)
    }
}

/**
 * The bytes are written into an in-memory okio buffer; the MIME type is left null, so the decoder
 * works from the bytes alone.
 */
internal fun ByteArray.toFetchResult(options: Options, dataSource: DataSource): FetchResult =
    SourceFetchResult(
        source = ImageSource(source = Buffer().write(this), fileSystem = options.fileSystem),
        mimeType = null,
        dataSource = dataSource,
    )
