package com.ralvavik.school.core.media

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import com.ralvavik.school.core.upload.ChunkUploader
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Readies picked videos for sending and keys their progress. Progress values: below 1 while a video
 * is being prepared, exactly 1 when done, 2 + the sent fraction while uploading.
 * This build has no video encoder: a video goes as the file that was picked.
 */
object VideoPrep {
    private const val TAG = "VideoPrep"
    /** Same limit as for sending an original unchanged. */
    private const val MAX_ORIGINAL = 1_000_000_000L

    /** Picked uris the user wants sent in HD. */
    val hd: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Copies made at pick time, by "hd:uri". */
    val prefetched = ConcurrentHashMap<String, File>()

    /** A prepared video carries the "vprep_" prefix. */
    fun isPrepared(file: File): Boolean = file.name.removePrefix("hd_").startsWith("vprep_")

    fun isPreparing(p: Float?): Boolean = p != null && p < 1f

    /** The sent fraction in [p], null while preparing. */
    fun uploadFraction(p: Float?): Float? = when {
        p == null || p < 1f -> null
        p >= 2f -> p - 2f
        else -> 1f
    }

    /** Upload progress of [file] as 2 + fraction, so it never reads as preparing. */
    fun sendProgress(isVideo: Boolean, file: File, report: (Float) -> Unit): (Float) -> Unit =
        { f -> report(2f + f) }

    /** The file to send for [file]: the original unless it is over 1 GB, which is refused. */
    fun prepareOrRefuse(ctx: Context, file: File, report: (Float) -> Unit, cancelCheck: () -> Unit): File {
        cancelCheck()
        val size = SourceRef.length(file)
        if (size > MAX_ORIGINAL) throw ChunkUploader.ChunkRejected(
            "This video is over 1 GB and cannot be sent.", isFinal = true,
        )
        return file
    }

    /** The segments one video is cut into; [files] are their outputs. */
    class SegmentPlan(val groupId: String, val count: Int, val files: List<File>)

    /** How [input] is cut into segments; null (send it as one file), as no segment encoder is built. */
    fun segmentPlan(ctx: Context, input: File): SegmentPlan? = null

    fun deleteSegments(plan: SegmentPlan?) {
        plan?.files?.forEach { it.delete() }
    }

    fun takeHd(uri: Uri): Boolean = hd.remove(uri.toString())

    fun takePrefetched(hd: Boolean, uri: Uri): File? =
        prefetched.remove("$hd:$uri")?.takeIf { it.exists() && it.length() > 0L }

    /** Size and modification time the provider lists for [uri], for the logs. */
    fun sourceStamp(ctx: Context, uri: Uri): String = runCatching {
        ctx.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE, "last_modified"), null, null, null)?.use { c ->
            if (c.moveToFirst()) "size ${c.getLong(0)}, modified ${c.getLong(1)}" else null
        }
    }.getOrNull() ?: "unknown"

    /** Releases a queued file of a send that will not happen: the file and its hash cache. */
    fun discardQueued(file: File) {
        file.delete()
        File(file.path + ".sha256").delete()
    }

    fun recordUpload(bytes: Long, ms: Long) {
        Log.i(TAG, "upload ${bytes / 1000} kB in $ms ms")
    }
}
