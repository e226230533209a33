package com.ralvavik.school.core.media

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.LruCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One frame per clip, kept in memory, taken half a second into the file that is about to be sent.
 * Keyed by the last path segment of the name the clip is sent as; eight clips at most are held.
 */
object SentVideoFrames {

    val frames = LruCache<String, Bitmap>(8)

    suspend fun keep(file: File, sendAs: String?) {
        // Only the bare file name is used as the key: "a/b.mp4?x=1" becomes "b.mp4". A null or
        // blank name stores nothing.
        val name = sendAs?.substringBefore('?')?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: return
        withContext(Dispatchers.IO) {
            runCatching {
                val retriever = MediaMetadataRetriever()
                try {
                    val uri = SourceRef.uri(file)
                    if (uri != null) {
                        // A missing init throws here, but runCatching swallows it and no frame is
                        // kept.
                        val app = requireNotNull(SourceRef.app) { "SourceRef.init was not called" }
                        retriever.setDataSource(app, uri)
                    } else {
                        retriever.setDataSource(file.absolutePath)
                    }
                    // The time is in microseconds (0.5 s); the nearest sync frame may lie before
                    // or after it.
                    val frame = retriever.getFrameAtTime(500_000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        ?: return@runCatching
                    // Scale down so the longer side is at most 480 pixels.
                    val scale = 480f / maxOf(frame.width, frame.height)
                    // Example: 1920x1080 gives scale 0.25, so 480x270; smaller frames are kept
                    // unscaled.
                    val shrunk = if (scale < 1f) {
                        Bitmap.createScaledBitmap(
                            frame,
                            (frame.width * scale).toInt().coerceAtLeast(1),
                            (frame.height * scale).toInt().coerceAtLeast(1),
                            true,
                        )
                    } else frame
                    // A later clip with the same name replaces the earlier frame.
                    frames.put(name, shrunk)
                } finally {
                    // This also runs when no frame was found, since that early return leaves
                    // through this finally.
                    runCatching { retriever.release() }
                }
            }
        }
    }
}
