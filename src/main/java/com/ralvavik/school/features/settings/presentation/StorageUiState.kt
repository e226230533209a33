/*
 * Holds one immutable snapshot of storage settings, starting as loading with both byte counts at
 * zero and no clear in progress.
 */
package com.ralvavik.school.features.settings.presentation

import com.ralvavik.school.core.media.MediaAutoDownload

data class StorageUiState(
    val loading: Boolean = true,
    val imageCacheBytes: Long = 0L,
    val appCacheBytes: Long = 0L,
    val clearingImages: Boolean = false,
    val clearingApp: Boolean = false,
    val auto: MediaAutoDownload = MediaAutoDownload(),
    val translationTarget: String = "auto"
)
