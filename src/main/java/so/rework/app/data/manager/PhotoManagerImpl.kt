/*
 * Keeps photo bytes per email address in a 10-entry in-memory LRU cache backed by files in a
 * "photos" folder, where each file is named by the URL-safe Base64 of the address. getPhoto reads
 * from memory first, then from disk, and fills memory on a disk hit. The updateAccountPhoto
 * overloads always fill memory and write to disk only when asked. deleteAccountPhoto,
 * clearCachePhoto and clearCache undo those writes. downloadPhotos fetches contact photo URLs
 * through a shared OkHttp client and hands every successful download back to the contacts
 * repository in one batch.
 */
package so.rework.app.data.manager

import android.text.TextUtils
import android.util.Base64
import coil3.PlatformContext
import coil3.SingletonImageLoader
import com.ninefolders.hd3.data.utils.LruCache
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.manager.PhotoManager
import com.ninefolders.hd3.domain.model.contact.GmailPhoto
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.brotli.BrotliInterceptor
import org.apache.commons.io.IOUtils
import org.apache.commons.io.output.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The local photo manager implementation class.
 */
class PhotoManagerImpl(
    private val fileManager: FileManager,
    private val domainFactory: DomainFactory
) : PhotoManager {

    /**
     * Keyed by the raw email address, while disk files use its encoded form, so both stores must
     * be cleared together.
     */
    private val photoCache = LruCache<String, ByteArray>(10)

    override fun getPhoto(emailAddress: String): ByteArray? {
        val cachePhoto = photoCache[emailAddress]
        if (cachePhoto != null) {
            return cachePhoto
        }

        val photoDirectory = getPhotoDir()
        val fileName = Base64.encodeToString(emailAddress.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        val photoFile = File(photoDirectory, fileName)
        if (!photoFile.exists()) {
            return null
        }
        val photoData = photoFile.readBytes()
        photoCache.put(emailAddress, photoData)

        photoFile.writeBytes(photoData)

        return photoData
    }

    private val sharedClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .connectionSpecs(listOf(ConnectionSpec.CLEARTEXT, ConnectionSpec.COMPATIBLE_TLS))
        .followRedirects(false)
        .addInterceptor(BrotliInterceptor)
        .build()

    fun downloadPhotos(mailbox: MailboxEntity) {
        val contactsRepository = domainFactory.contactsRepository
        // Each pair carries an id used for GmailPhoto in its first part and a photo URL in its
        // second.
        val photos = contactsRepository.findRequestPhotoData(mailbox)
        val httpClient = sharedClient.newBuilder()
            .build()

        val downloadedList = arrayListOf<GmailPhoto>()

        photos.forEach {
            // The per-photo try means a bad URL or network error drops only that photo and the
            // loop goes on.
            try {
                val request = Request.Builder()
                    .url(it.second)
                    .build()
                httpClient.newCall(request)
                    .execute()
                    .use { response ->
                        if (!response.isSuccessful) {
                            return@use
                        }
                        val imageStream = response.body
                        val bos = ByteArrayOutputStream(4096)

                        // With a null body nothing is copied, so an empty array is still recorded
                        // as a download.
                        imageStream?.byteStream()?.use { stream -> IOUtils.copy(stream, bos) }
                        bos.flush()
                        bos.close()

                        val data = bos.toByteArray()
                        val photo = GmailPhoto(it.first, data, it.second)
                        downloadedList.add(photo)
                    }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        // Runs once after the loop, even when the list is empty.
        contactsRepository.updateGmailPhotoData(downloadedList)
    }

    fun updateAccountPhoto(emailAddress: String, photoData: String?, useFileCache: Boolean): String? {
        // Null or empty input returns null without decoding; malformed Base64 throws out of
        // Base64.decode.
        if (!TextUtils.isEmpty(photoData)) {
            return updateAccountPhoto(emailAddress, Base64.decode(photoData, Base64.DEFAULT), useFileCache)
        }

        return null
    }

    fun deleteAccountPhoto(email: String) {
        val photoDirectory = getPhotoDir()
        val fileName = Base64.encodeToString(email.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        val photoFile = File(photoDirectory, fileName)

        // The result is ignored, so a missing file is not an error.
        photoFile.delete()

        photoCache.remove(email)
    }

    fun updateAccountPhoto(emailAddress: String, photoData: ByteArray?, useFileCache: Boolean): String? {
        // Memory is filled in both branches; the return value is the email as a key, or null when
        // there is no data.
        if (useFileCache) {
            val photoDirectory = getPhotoDir()
            val fileName = Base64.encodeToString(emailAddress.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
            val photoFile = File(photoDirectory, fileName)
            if (photoData != null) {
                photoCache.put(emailAddress, photoData)

                photoFile.writeBytes(photoData)

                return emailAddress
            }
        } else {
            if (photoData != null) {
                photoCache.put(emailAddress, photoData)
                return emailAddress
            }
        }

        return null
    }

    private fun getPhotoDir(): File {
        val photoDirectory = File(fileManager.getFilesDir(), "photos")
        if (!photoDirectory.exists()) {
            photoDirectory.mkdirs()
        }
        return photoDirectory
    }

    fun clearCachePhoto(emailAddress: String) {
        photoCache.remove(emailAddress)
    }

    fun clearCache() {
        // Clears the image loader's memory and disk caches too, but photo files under the photos
        // folder remain.
        val imageLoader = SingletonImageLoader.get(PlatformContext.INSTANCE)
        imageLoader.memoryCache?.clear()
        imageLoader.diskCache?.clear()
        photoCache.clear()
    }
}
