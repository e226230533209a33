package com.ralvavik.school.core.media

/**
 * Auto-download switches per media kind, split by metered and unmetered connections. The defaults
 * allow every kind on unmetered networks and only images on metered ones.
 */
data class MediaAutoDownload(
    val imagesWifi: Boolean = true,
    val imagesMobile: Boolean = true,
    val videosWifi: Boolean = true,
    val videosMobile: Boolean = false,
    val filesWifi: Boolean = true,
    val filesMobile: Boolean = false,
) {
    /**
     * A metered connection selects the Mobile flag; with the defaults, VIDEO on a metered
     * connection gives false.
     */
    fun shouldAutoLoad(kind: MediaKind, isMetered: Boolean): Boolean = when (kind) {
        MediaKind.IMAGE -> if (isMetered) imagesMobile else imagesWifi
        MediaKind.VIDEO -> if (isMetered) videosMobile else videosWifi
        MediaKind.FILE -> if (isMetered) filesMobile else filesWifi
    }
}
