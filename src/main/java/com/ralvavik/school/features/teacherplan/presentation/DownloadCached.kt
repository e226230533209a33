package com.ralvavik.school.features.teacherplan.presentation

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.regex.Pattern

/**
 * Downloads [url] into the cache folder "planfiles" and returns the file; a non-empty cached
 * copy is reused. The name comes from [fileName] or the last URL segment, sanitized and
 * prefixed with the URL's hash. Blocking; call from an IO dispatcher.
 */
internal fun downloadCached(
    url: String,
    fileName: String?,
    context: Context,
    onProgress: (Float) -> Unit
): File {
    val name = if (fileName == null || fileName.isBlank()) url.substringAfterLast('/') else fileName
    // Any other character becomes "_", e.g. "Plan 1 (v2).pdf" becomes "Plan_1__v2_.pdf".
    val safe = Pattern.compile("[^A-Za-z0-9._-]").matcher(name).replaceAll("_")
    val dir = File(context.cacheDir, "planfiles")
    dir.mkdirs()
    // The hash keeps equal names from different URLs apart; toUInt avoids a minus sign, e.g.
    // hashCode -1 gives "ffffffff".
    val key = url.hashCode().toUInt().toString(16) + "_" + safe
    val target = File(dir, key)
    // A zero-length file counts as absent and is downloaded again.
    if (target.exists() && target.length() > 0L) {
        return target
    }
    val urlConnection = URL(url).openConnection()
    // Timeouts are in milliseconds: 15 s to connect, 60 s per read.
    urlConnection.connectTimeout = 15000
    urlConnection.readTimeout = 60000
    val total = urlConnection.contentLengthLong
    // Download into a ".part" file first so an interrupted download never looks complete.
    val partFile = File(dir, target.name + ".part")
    urlConnection.getInputStream().use { input ->
        FileOutputStream(partFile).use { output ->
            val buffer = ByteArray(65536)
            var downloaded = 0L
            while (true) {
                val read = input.read(buffer)
                if (read < 0) {
                    break
                }
                output.write(buffer, 0, read)
                downloaded += read.toLong()
                // With an unknown length (-1) no progress is reported at all.
                if (total > 0L) {
                    onProgress((downloaded.toFloat() / total).coerceIn(0.0f, 1.0f))
                }
            }
        }
    }
    partFile.renameTo(target)
    return target
}
