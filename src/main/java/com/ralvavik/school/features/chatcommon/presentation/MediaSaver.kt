/*
 * Downloads a chat attachment through MediaFiles into a local file, then either writes it to
 * shared storage or hands it to another app through a share chooser. Both save and share run
 * inside attempt, so every exception except cancellation comes back as Result.Failed. store
 * chooses Pictures, Movies or Downloads by attachment type. mimeOf turns a name's extension into a
 * MIME type, which is used to reclassify files, label MediaStore rows and type the share intent.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.ralvavik.school.core.media.MediaFiles
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves a chat media url to the phone's gallery/downloads, or shares it with another app. */
object MediaSaver {

    sealed class Result {
        /** [where] names the folder the file landed in. */
        data class Saved(val where: String) : Result()
        data class Failed(val reason: String) : Result()
    }

    private const val FOLDER = "Ralvavik"

    /** A file attachment whose name says image or video is saved as one. */
    fun typeOf(url: String, type: UiAttachmentType): UiAttachmentType {
        // Only FILE attachments can be reclassified; IMAGE and VIDEO are returned unchanged.
        if (type != UiAttachmentType.FILE) return type
        val mime = mimeOf(url)
        return when {
            mime.startsWith("image/") -> UiAttachmentType.IMAGE
            mime.startsWith("video/") -> UiAttachmentType.VIDEO
            else -> type
        }
    }

    suspend fun save(
        context: Context,
        url: String,
        fileName: String?,
        type: UiAttachmentType,
        onProgress: (Float) -> Unit = {},
    ): Result = attempt {
        // The fetch comes first so onProgress tracks the download; the blocking copy into storage
        // then runs on the IO dispatcher.
        val file = MediaFiles.fetch(context, url, onProgress)
        val name = MediaFiles.niceName(url, fileName)
        withContext(Dispatchers.IO) { store(context, file, name, type) }
    }

    suspend fun share(
        context: Context,
        url: String,
        fileName: String?,
        onProgress: (Float) -> Unit = {},
    ): Result = attempt {
        val file = MediaFiles.fetch(context, url, onProgress)
        val name = MediaFiles.niceName(url, fileName)
        // A copy under its readable name, so the receiving app shows that name.
        val copy = withContext(Dispatchers.IO) {
            // overwrite = true lets a second share of the same name replace the earlier cached
            // copy instead of failing.
            File(File(context.cacheDir, "share").apply { mkdirs() }, name).also { file.copyTo(it, overwrite = true) }
        }
        // The authority is the package name plus ".fileprovider", so a FileProvider with exactly
        // that authority has to be declared for this call to succeed.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", copy)
        val send = Intent(Intent.ACTION_SEND)
            .setType(mimeOf(name))
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when context is not an Activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // For a share, Saved carries the file name, not a folder.
        Result.Saved(name)
    }

    /** Runs [block], turning any failure except cancellation into [Result.Failed]. */
    private suspend fun attempt(block: suspend () -> Result): Result = try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still cancels instead of reporting a
        // failure.
        throw e
    } catch (e: Exception) {
        // When the exception has no message, its class name becomes the reason.
        Result.Failed(e.message ?: e.javaClass.simpleName)
    }

    /**
     * For example, "a.JPG?x=1" becomes "a.JPG", then "jpg", then image/jpeg; a name with no known
     * extension gets application/octet-stream.
     */
    private fun mimeOf(name: String): String =
        MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(name.substringBefore('?').substringAfterLast('.', "").lowercase())
            ?: "application/octet-stream"

    private fun store(context: Context, file: File, name: String, type: UiAttachmentType): Result {
        val dir = when (type) {
            UiAttachmentType.IMAGE -> Environment.DIRECTORY_PICTURES
            UiAttachmentType.VIDEO -> Environment.DIRECTORY_MOVIES
            else -> Environment.DIRECTORY_DOWNLOADS
        }
        val where = "$dir/$FOLDER"
        // Below Android Q the file is copied straight into the public folder; from Q on it is
        // written through a MediaStore row whose RELATIVE_PATH is the same where string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            val target = File(Environment.getExternalStoragePublicDirectory(dir), FOLDER).apply { mkdirs() }
            file.copyTo(File(target, name), overwrite = true)
            return Result.Saved(where)
        }
        val collection = when (type) {
            UiAttachmentType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            UiAttachmentType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeOf(name))
            put(MediaStore.MediaColumns.RELATIVE_PATH, where)
        }
        val resolver = context.contentResolver
        // A null from insert or from openOutputStream ends the save as Failed("MediaStore").
        val uri = resolver.insert(collection, values) ?: return Result.Failed("MediaStore")
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            ?: return Result.Failed("MediaStore")
        return Result.Saved(where)
    }
}
