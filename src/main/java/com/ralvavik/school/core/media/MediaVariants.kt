package com.ralvavik.school.core.media

import kotlin.collections.setOf
import kotlin.text.endsWith
import kotlin.text.isBlank

/**
 * Media Kütüphanesi yol hesaplayıcısı.
 *
 * Orijinal URL'den aynı dizindeki varyant dosyalarının yolunu türetir.
 */
internal object MediaVariants {

    private val videoExt = setOf("mp4", "mov", "webm", "m4v", "3gp")

    private fun isVariant(base: String): Boolean =
        base.endsWith("_thumb") || base.endsWith("_med") ||
            base.endsWith("_poster") || base.endsWith("_720") || base.endsWith("_360")

    /** URL'yi (dizin + taban + lowercase uzantı) parçalar. Boş/uzantısız → null. */
    private fun split(url: String): Triple<String, String, String>? {
        if (url.isBlank()) return null
        // The directory keeps its trailing slash, so variant names can be appended directly.
        val slash = url.lastIndexOf('/')
        val dir = if (slash >= 0) url.substring(0, slash + 1) else ""
        val file = if (slash >= 0) url.substring(slash + 1) else url
        val dot = file.lastIndexOf('.')
        // A dot at index 0 (e.g. ".jpg") or no dot at all means there is no base name, so null.
        if (dot <= 0) return null
        val base = file.substring(0, dot)
        val ext = file.substring(dot + 1).lowercase()
        // Names already ending in a variant suffix return null, which blocks chained names like
        // "x_thumb_thumb".
        if (isVariant(base)) return null // zaten varyant
        // For example, "a/b/Photo.JPG" gives ("a/b/", "Photo", "jpg"), so thumb is
        // "a/b/Photo_thumb.jpg".
        return Triple(dir, base, ext)
    }

    /** The local file behind [url] (the own original of a send still pending), or null. */
    fun localOrNull(url: String?): String? {
        val path = url?.removePrefix("file://") ?: return null
        return if (path.startsWith("/") && java.io.File(path).isFile) "file://$path" else null
    }

    /** Video mu? */
    fun isVideo(url: String?): Boolean {
        // Unlike split, this does not reject variant names, so "clip_720.mp4" still counts as
        // video. A URL with no dot gets "" and returns false.
        val ext = url?.substringAfterLast('.', "")?.lowercase() ?: return false
        return ext in videoExt
    }

    /** Küçük önizleme yolu (JPEG). */
    fun thumb(url: String?): String? =
        split(url ?: return null)?.let { (dir, base, _) -> "$dir${base}_thumb.jpg" }

    /** Orta boy resim yolu (WebP); videolar için null. */
    fun medium(url: String?): String? =
        split(url ?: return null)?.let { (dir, base, ext) ->
            if (ext in videoExt) null else "$dir${base}_med.webp"
        }

    /** Video için kapak karesi yolu (JPEG); video değilse null. */
    fun poster(url: String?): String? =
        split(url ?: return null)?.let { (dir, base, ext) ->
            if (ext in videoExt) "$dir${base}_poster.jpg" else null
        }

    /** Video 720p proxy. */
    fun video720(url: String?): String? =
        split(url ?: return null)?.let { (dir, base, ext) ->
            if (ext in videoExt) "$dir${base}_720.mp4" else null
        }

    /** Video 360p proxy. */
    fun video360(url: String?): String? =
        split(url ?: return null)?.let { (dir, base, ext) ->
            if (ext in videoExt) "$dir${base}_360.mp4" else null
        }
}
