/*
 * Exposes cache sizes and media-download settings to a settings screen as one StorageUiState flow.
 * Two collectors mirror later MediaSettings changes into it, while refresh measures the cache
 * directories on the IO dispatcher. Each clear action sets its busy flag, deletes files,
 * re-measures both sizes and then drops the flag. The setters only forward to MediaSettings, and
 * the new values come back through the collectors.
 */
package com.ralvavik.school.features.settings.presentation

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import com.ralvavik.school.core.media.MediaKind
import com.ralvavik.school.core.media.MediaSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StorageViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaSettings: MediaSettings,
) : ViewModel() {
    /**
     * Seeded with the current settings values, so the first emission already carries real settings
     * before the collectors deliver anything.
     */
    private val _state = MutableStateFlow(
        StorageUiState(
            auto = mediaSettings.state.value,
            translationTarget = mediaSettings.translationTarget.value,
        ),
    )
    val state: StateFlow<StorageUiState> = _state.asStateFlow()

    init {
        mediaSettings.state
            .onEach { ad -> _state.update { it.copy(auto = ad) } }
            .launchIn(viewModelScope)

        mediaSettings.translationTarget
            .onEach { t -> _state.update { it.copy(translationTarget = t) } }
            .launchIn(viewModelScope)

        // Starts measuring at creation, so sizes appear without the screen having to call refresh.
        refresh()
    }

    /** Recompute on-disk cache sizes with a recursive walk. */
    fun refresh() {
        viewModelScope.launch {
            // The file walk blocks, so it runs on IO; the pair is (Coil image bytes, all other
            // cache bytes).
            val (imageBytes, appBytes) = withContext(Dispatchers.IO) { measure() }
            _state.update { it.copy(imageCacheBytes = imageBytes, appCacheBytes = appBytes, loading = false) }
        }
    }

    /** Clears only Coil's memory + disk cache. */
    fun clearImageCache() {
        // A second call while a clear is still running returns here without starting another.
        if (_state.value.clearingImages) return
        _state.update { it.copy(clearingImages = true) }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // A failure is only logged; both sizes are still re-measured below, so the state
                // shows whatever was actually deleted.
                runCatching {
                    val loader = Coil.imageLoader(context)
                    loader.memoryCache?.clear()
                    loader.diskCache?.clear()
                }.onFailure { Log.w(TAG, "clear image cache failed: ${it.message}") }
            }
            val (img, app) = withContext(Dispatchers.IO) { measure() }
            _state.update { it.copy(clearingImages = false, imageCacheBytes = img, appCacheBytes = app) }
        }
    }

    /**
     * Clears other disposable caches while leaving the image (Coil) cache
     * untouched — the two actions are independent so a user can free either
     * without nuking the other.
     */
    fun clearAppCache() {
        if (_state.value.clearingApp) return
        _state.update { it.copy(clearingApp = true) }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    // Every cacheDir entry except the image_cache directory is deleted, so the
                    // image cache survives; listFiles returns null for a missing directory and the
                    // step is skipped.
                    context.cacheDir.listFiles()?.forEach { child ->
                        if (child.name != IMAGE_CACHE_DIR) child.deleteRecursively()
                    }
                    context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
                }.onFailure { Log.w(TAG, "clear app cache failed: ${it.message}") }
            }
            val (img, app) = withContext(Dispatchers.IO) { measure() }
            _state.update { it.copy(clearingApp = false, imageCacheBytes = img, appCacheBytes = app) }
        }
    }

    fun setAutoDownload(kind: MediaKind, metered: Boolean, enabled: Boolean) {
        mediaSettings.setAutoDownload(kind, metered, enabled)
    }

    fun setTranslationTarget(code: String) {
        mediaSettings.setTranslationTarget(code)
    }

    // (imageCacheBytes, otherAppCacheBytes)
    private fun measure(): Pair<Long, Long> {
        val imageDir = File(context.cacheDir, IMAGE_CACHE_DIR)
        // Uses Coil's reported disk-cache size and falls back to walking image_cache when the
        // loader has no disk cache or throws.
        val imageBytes = runCatching { Coil.imageLoader(context).diskCache?.size }
            .getOrNull() ?: sizeOf(imageDir)

        // Example: cacheDir holding image_cache plus a 2 MB entry, and a 1 MB external cache,
        // gives 3 MB as the second value.
        val otherBytes = context.cacheDir.listFiles()
            ?.filter { it.name != IMAGE_CACHE_DIR }
            ?.sumOf { sizeOf(it) } ?: 0L
        val externalBytes = context.externalCacheDir?.let { sizeOf(it) } ?: 0L

        return imageBytes to (otherBytes + externalBytes)
    }

    /**
     * Sums file lengths recursively; each call has its own runCatching, so an unreadable child
     * counts as 0 without zeroing its siblings.
     */
    private fun sizeOf(f: File): Long = runCatching {
        when {
            !f.exists() -> 0L
            f.isFile -> f.length()
            else -> f.listFiles()?.sumOf { sizeOf(it) } ?: 0L
        }
    }.getOrDefault(0L)

    private companion object {
        const val TAG = "Storage"
        // Shared by measure and clearAppCache to keep this directory apart from the other cache
        // entries.
        const val IMAGE_CACHE_DIR = "image_cache"
    }
}
