/*
 * A Coil Fetcher for PictureUrl data. When a photo key is present, it loads the bytes through
 * ProfilePhotoManager and hands them to Coil as a buffered source tagged DISK, with no mime type.
 * Without a key, it runs a separate request for the URL and passes the decoded image through
 * unchanged. Factory builds one fetcher per request from the shared photo manager.
 */
package so.rework.app.data.avatar

import coil3.ImageLoader
import coil3.PlatformContext
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.fetch.SourceFetchResult
import coil3.request.ImageRequest
import coil3.request.Options
import coil3.request.SuccessResult

import com.ninefolders.hd3.domain.manager.ProfilePhotoManager
import com.ninefolders.hd3.domain.model.contact.PictureUrl

import okio.buffer
import okio.source

class ServiceProfileFetcher(
    private val photoManager: ProfilePhotoManager,
    private val options: Options,
    private val data: PictureUrl
) : Fetcher {
    override suspend fun fetch(): FetchResult? {
        val photoKey = data.photoKey
        // The photo key picks the route, and a null key means the URL is loaded directly.
        return if (photoKey != null) {
            // Null bytes from the manager end the fetch with null rather than an error.
            val photo = photoManager.loadProfileByService(photoKey, data.url)
                ?: return null
            SourceFetchResult(
                source = ImageSource(
                    source = photo.inputStream().source().buffer(),
                    fileSystem = options.fileSystem
                ),
                mimeType = null,
                dataSource = DataSource.DISK
            )
        } else {
            // A new ImageLoader is built on every call from PlatformContext.INSTANCE. The
            // imageLoader passed to Factory.create is not used, so its configuration does not
            // apply to this request.
            val imageLoader = ImageLoader(PlatformContext.INSTANCE)
            val imageRequest = ImageRequest.Builder(PlatformContext.INSTANCE)
                .data(data.url)
                .build()

            // Any non-success result maps to null. On success, the image, sampling flag and data
            // source are copied as they are.
            when (val result = imageLoader.execute(imageRequest)) {
                is SuccessResult -> {
                    ImageFetchResult(
                        image = result.image,
                        isSampled = result.isSampled,
                        dataSource = result.dataSource
                    )
                }

                else -> return null
            }
        }
    }

    class Factory(
        private val photoManager: ProfilePhotoManager
    ) : Fetcher.Factory<PictureUrl> {
        /**
         * Every PictureUrl is accepted, and this never returns null.
         */
        override fun create(data: PictureUrl, options: Options, imageLoader: ImageLoader): Fetcher? {
            return ServiceProfileFetcher(photoManager, options, data)
        }
    }
}
