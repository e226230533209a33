package com.ralvavik.school.features.feed.data.repository

import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Copies every non-`file://` URI into the app cache and returns `file://` URIs for the copies,
 * so the upload can re-open its source bytes. `file://` URIs pass through as-is; URIs that
 * can't be opened or copied are dropped.
 */
internal suspend fun FeedRepository.stageMediaForUpload(uris: List<Uri>): List<Uri> {
    // One stamp per batch; the index keeps names distinct, e.g. feed_stage_<stamp>_0.jpg.
    val stamp = System.currentTimeMillis()
    return uris.mapIndexedNotNull { i, ref ->
        if (ref.scheme == "file") ref
        else runCatching {
            val name = queryDisplayName(ref)
            val mime = appContext.contentResolver.getType(ref) ?: guessMime(name.orEmpty())
            // Name extensions outside 2 to 4 characters fall back to one derived from the MIME
            // type, defaulting to jpg.
            val ext = name?.substringAfterLast('.', "")
                ?.lowercase()?.takeIf { it.length in 2..4 }
                ?: when {
                    mime.startsWith("video/") -> "mp4"
                    mime == "image/png" -> "png"; mime == "image/gif" -> "gif"
                    mime == "image/webp" -> "webp"; else -> "jpg"
                }
            val dest = File(appContext.cacheDir, "feed_stage_${stamp}_$i.$ext")
            // A null stream yields null, which drops this URI.
            appContext.contentResolver.openInputStream(ref)?.use { input ->
                FileOutputStream(dest).use { out -> input.copyTo(out) }
                Uri.fromFile(dest)
            }
        }.getOrNull()
    }
}
