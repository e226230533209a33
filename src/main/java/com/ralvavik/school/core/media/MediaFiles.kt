package com.ralvavik.school.core.media

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A shared on-disk cache for downloaded media (images/videos/files).
 *
 * Files are named by a hash of the URL without its query string. Bounded by
 * [MAX_BYTES] with oldest-first eviction.
 */
object MediaFiles {

    private const val DIR = "media"
    private const val MAX_BYTES = 600L * 1024 * 1024

    private val stamp = SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.ENGLISH)

    fun dir(context: Context): File = File(context.cacheDir, DIR).apply { mkdirs() }

    /** Stable, filesystem-safe cache key for a URL (drops the query string). */
    private fun key(url: String): String {
        // Dropping the query means URLs that differ only in their query string share one cache
        // entry.
        val stripped = url.substringBefore('?')
        val hash = MessageDigest.getInstance("SHA-1")
            .digest(stripped.toByteArray())
            .joinToString("") { "%02x".format(it) }
            .take(24)
        // Keeps at most five lowercase extension characters, so "photo.JPG?x=1" gives "<24
        // hex>.jpg".
        val ext = stripped.substringAfterLast('/').substringAfterLast('.', "").take(5).lowercase()
        return if (ext.isEmpty()) hash else "$hash.$ext"
    }

    /** The cached file for [url], or null if we don't have it yet. */
    fun cached(context: Context, url: String): File? =
        File(dir(context), key(url)).takeIf { it.isFile && it.length() > 0L }

    /**
     * Download [url] into the cache (returns the cached file if already present)
     * and return the file. [onProgress] gets 0f..1f while streaming. Throws on
     * network / HTTP error.
     */
    suspend fun fetch(
        context: Context,
        url: String,
        onProgress: ((Float) -> Unit)? = null,
    ): File = withContext(Dispatchers.IO) {
        cached(context, url)?.let { return@withContext it }

        // Resolve the cache hit first so a file already on disk is never downloaded again.
        val target = File(dir(context), key(url))
        // Streaming goes to a ".part" sibling, so cached() never returns a half-written file under
        // the final name.
        val tmp = File(target.absolutePath + ".part")

        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15_000
            readTimeout = 60_000
            instanceFollowRedirects = true
        }
        val code = conn.responseCode
        if (code !in 200..299) error("HTTP ${conn.responseCode}")
        val total = conn.contentLengthLong
        conn.inputStream.use { input ->
            tmp.outputStream().use { output ->
                val buf = ByteArray(128 * 1024)
                var done = 0L
                var lastEmit = 0L
                while (true) {
                    val read = input.read(buf)
                    // read() returns -1 at end of stream, which ends the loop.
                    if (read <= 0) break
                    output.write(buf, 0, read)
                    done += read
                    val now = System.currentTimeMillis()
                    // Progress is throttled to at most one call per 120 ms, and skipped when the
                    // server sends no length (contentLengthLong is -1).
                    if (onProgress != null && total > 0 && now - lastEmit > 120) {
                        onProgress((done.toFloat() / total).coerceIn(0f, 1f))
                        lastEmit = now
                    }
                }
            }
        }
        // renameTo can fail, for example when the target already exists, so this falls back to
        // copy-then-delete.
        if (!tmp.renameTo(target)) {
            tmp.copyTo(target, overwrite = true)
            tmp.delete()
        }
        onProgress?.invoke(1f)
        trim(context)
        target
    }

    /** Evicts oldest files once the cache exceeds [MAX_BYTES]. */
    private fun trim(context: Context) {
        // A null listing means the directory cannot be read, so nothing is evicted.
        val files = dir(context).listFiles()?.filter { it.isFile } ?: return
        var total = files.sumOf { it.length() }
        if (total <= MAX_BYTES) return
        // Deletes files oldest-modified first until the total is at or below 600 MiB (629,145,600
        // bytes).
        for (f in files.sortedBy { it.lastModified() }) {
            if (total <= MAX_BYTES) break
            total -= f.length()
            f.delete()
        }
    }

    /**
     * A readable name for a file: the original name unless it is missing or
     * looks like a hex hash name, otherwise `Ralvavik <date-time>.ext`.
     */
    fun niceName(url: String, fileName: String?): String {
        val original = fileName?.trim().orEmpty()
        // Hash-style names such as "3f2a9c0b1d4e5f67.jpg" (16 or more hex characters before a dot)
        // are replaced; a name like "report.pdf" is kept.
        if (original.isNotEmpty() && !original.matches(Regex("^[0-9a-fA-F]{16,}\\..+"))) {
            return sanitize(original)
        }
        val ext = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").lowercase()
        val base = "Ralvavik ${stamp.format(Date())}"
        return sanitize(if (ext.isNotEmpty()) "$base.$ext" else base)
    }

    /**
     * Replaces characters that are not allowed in file names; a name left blank falls back to the
     * current epoch milliseconds.
     */
    private fun sanitize(n: String): String =
        n.replace(Regex("[\\\\/:*?\"<>|]"), "_").trim().ifBlank { "Ralvavik ${System.currentTimeMillis()}" }
}
