package com.ralvavik.school.features.directmessage.data.repository

import android.net.Uri
import com.ralvavik.school.core.media.MediaStorage
import com.ralvavik.school.core.media.PickedCopy
import com.ralvavik.school.core.media.SourceRef
import com.ralvavik.school.core.media.VideoPrep
import com.ralvavik.school.features.chatcommon.presentation.ChatFiles
import java.io.File

/** Returns a local file for the picked media, copying it into the outbox when needed. Returns null
 * if the source can't be opened or the copy fails. */
internal suspend fun copyLocalMediaFile(repository: DirectMessageRepository, sourceUri: Uri): File? {
        val resolver = repository.appContext.contentResolver
        // Any character outside letters, digits, '.', '_' and '-' becomes '_', e.g. "my photo.jpg"
        // gives "my_photo.jpg".
        val baseName = (ChatFiles.displayName(repository.appContext, sourceUri)
            ?: "upload_${System.currentTimeMillis()}.bin")
            .replace(Regex("""[^A-Za-z0-9._-]"""), "_")

        // 1) Reuse the copy made at pick time, if there is one.
        val useHd = VideoPrep.takeHd(sourceUri)
        // The pick-time copy is tried first, so the steps below run only when there is none.
        VideoPrep.takePrefetched(useHd, sourceUri)?.let {
            PickedCopy.check(repository.appContext, sourceUri, it, "Send reused the pick-time copy")
            return it
        }

        // 2) Use an existing app-private file for this source instead of copying it again.
        SourceRef.instead(repository.appContext, sourceUri, useHd)?.let { return it }

        // 3) Otherwise copy the source into the outbox.
        val fallback = File(MediaStorage.outboxDir(repository.appContext), "${if (useHd) "hd_" else ""}dm_upload_${System.currentTimeMillis()}_$baseName")
        // Exceptions while opening or copying are reported, and the function then returns null.
        return runCatching {
            // A null stream returns null from the whole function, so copyFailed is not called for
            // it.
            resolver.openInputStream(sourceUri)?.use { input ->
                fallback.outputStream().use { output -> input.copyTo(output) }
            } ?: return null
            fallback
        }.onFailure { e ->
            // Report the failed copy.
            SourceRef.copyFailed(repository.appContext, sourceUri, fallback, e)
        }.getOrNull()?.also {
            // This check runs only when the copy succeeded.
            PickedCopy.check(repository.appContext, sourceUri, it, "Send made a new copy")
        }
    }
