/*
 * A Coil fetcher for chat files. It serves the local copy from disk when that copy is an image
 * file; otherwise it runs a nested request on the thumbnail URL, falling back to the file URL, and
 * passes the decoded image on.
 */
package so.rework.app.data.avatar

import coil3.ImageLoader
import coil3.PlatformContext
import coil3.decode.DataSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.request.ImageRequest
import coil3.request.Options
import coil3.request.SuccessResult
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import java.io.File
import java.net.URI

/** A chat file's picture: the local copy when there is one, else its thumbnail (or file) URL. */
class ChatFileThumbnailFetcher(
    private val options: Options,
    private val data: ChatFileEntity,
    private val imageLoader: ImageLoader,
) : Fetcher {
    override suspend fun fetch(): FetchResult? {
        localFile()?.let { file ->
            return file.readBytes().toFetchResult(options, DataSource.DISK)
        }
        val url = data.thumbnailUrl ?: data.url ?: return null
        val request = ImageRequest.Builder(PlatformContext.INSTANCE).data(url).build()
        // Any result other than success, errors included, becomes null instead of a thrown
        // failure.
        return when (val result = imageLoader.execute(request)) {
            is SuccessResult -> ImageFetchResult(result.image, result.isSampled, result.dataSource)
            else -> null
        }
    }

    private fun localFile(): File? {
        val uri = data.contentUri?.takeIf { it.isNotBlank() } ?: return null
        val file = try {
            // A string starting with "file:" is parsed as a URI and anything else as a plain path;
            // a malformed URI is caught and counts as no local copy.
            if (uri.startsWith("file:")) File(URI(uri)) else File(uri)
        } catch (e: Exception) {
            return null
        }
        // The copy is used only if it exists as a regular file and the entity is flagged as an
        // image.
        return file.takeIf { it.isFile && data.isImage }
    }

    class Factory : Fetcher.Factory<ChatFileEntity> {
        override fun create(data: ChatFileEntity, options: Options, imageLoader: ImageLoader): Fetcher =
            ChatFileThumbnailFetcher(options, data, imageLoader)
    }
}
