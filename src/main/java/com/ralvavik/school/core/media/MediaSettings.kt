/*
 * Stores per-kind, per-network auto-download switches and a translation target in a private
 * SharedPreferences file, and mirrors them in StateFlows so callers and Compose UI see changes at
 * once. Every write goes to preferences first, then the snapshot is re-read and pushed to the
 * flows. Composables get the settings through a CompositionLocal and combine them with a live
 * metered-network flag that follows the default network.
 */
package com.ralvavik.school.core.media

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext

/**
 * Per-kind auto-download policy on cellular vs WiFi.
 *
 * Stored as one boolean per (kind, network) in a local preferences file.
 *
 * Defaults: everything on over WiFi; on cellular only images are on, videos
 * and files wait for a tap.
 */
@Singleton
class MediaSettings @Inject constructor(@ApplicationContext ctx: Context) {

    private val prefs = ctx.getSharedPreferences("media_settings", Context.MODE_PRIVATE)

    /**
     * Seeded from read(), which uses prefs, so prefs must be declared above this line or
     * construction would hit an uninitialised field.
     */
    private val _state = MutableStateFlow(read())
    val state: StateFlow<MediaAutoDownload> = _state.asStateFlow()

    // One flow per (kind, network) switch.
    private val _imagesWifi = MutableStateFlow(_state.value.imagesWifi)
    /**
     * These per-switch flows start from the same snapshot as _state; only setAutoDownload updates
     * them afterwards.
     */
    private val _imagesMobile = MutableStateFlow(_state.value.imagesMobile)
    private val _videosWifi = MutableStateFlow(_state.value.videosWifi)
    private val _videosMobile = MutableStateFlow(_state.value.videosMobile)
    private val _filesWifi = MutableStateFlow(_state.value.filesWifi)
    private val _filesMobile = MutableStateFlow(_state.value.filesMobile)

    val autoDownloadImagesWifi: StateFlow<Boolean> = _imagesWifi.asStateFlow()
    val autoDownloadImagesMobile: StateFlow<Boolean> = _imagesMobile.asStateFlow()
    val autoDownloadVideosWifi: StateFlow<Boolean> = _videosWifi.asStateFlow()
    val autoDownloadVideosMobile: StateFlow<Boolean> = _videosMobile.asStateFlow()
    val autoDownloadFilesWifi: StateFlow<Boolean> = _filesWifi.asStateFlow()
    val autoDownloadFilesMobile: StateFlow<Boolean> = _filesMobile.asStateFlow()

    /**
     * Per-kind auto-download resolved for the current media-network (WiFi when
     * unmetered, else cellular).
     */
    fun shouldAutoLoad(kind: MediaKind, isMetered: Boolean): Boolean =
        _state.value.shouldAutoLoad(kind, isMetered)

    /** Persist one (kind, network) switch. */
    fun setAutoDownload(kind: MediaKind, metered: Boolean, enabled: Boolean) {
        // apply() writes to disk in the background, but SharedPreferences updates its in-memory
        // map at once, so the read() just below already sees the new value.
        prefs.edit().putBoolean(key(kind, metered), enabled).apply()
        // The whole snapshot is rebuilt from preferences rather than patched; StateFlow skips
        // equal values, so only the switch that changed emits.
        val download = read()
        _state.value = download
        _imagesWifi.value = download.imagesWifi
        _imagesMobile.value = download.imagesMobile
        _videosWifi.value = download.videosWifi
        _videosMobile.value = download.videosMobile
        _filesWifi.value = download.filesWifi
        _filesMobile.value = download.filesMobile
    }

    /**
     * The second getBoolean argument is the default used before the user touches a switch: on
     * cellular, videos and files default to off.
     */
    private fun read() = MediaAutoDownload(
        imagesWifi = prefs.getBoolean(key(MediaKind.IMAGE, false), true),
        imagesMobile = prefs.getBoolean(key(MediaKind.IMAGE, true), true),
        videosWifi = prefs.getBoolean(key(MediaKind.VIDEO, false), true),
        videosMobile = prefs.getBoolean(key(MediaKind.VIDEO, true), false),
        filesWifi = prefs.getBoolean(key(MediaKind.FILE, false), true),
        filesMobile = prefs.getBoolean(key(MediaKind.FILE, true), false),
    )

    /**
     * Metered maps to "mobile", so (VIDEO, true) becomes "auto_video_mobile".
     */
    private fun key(kind: MediaKind, metered: Boolean): String =
        "auto_${kind.name.lowercase()}_${if (metered) "mobile" else "wifi"}"

    /**
     * Read once at construction; a missing key or a null result both fall back to "auto".
     */
    private val _translationTarget = MutableStateFlow(
        prefs.getString(KEY_TRANSLATE, "auto") ?: "auto",
    )
    val translationTarget: StateFlow<String> = _translationTarget.asStateFlow()

    /** Persist the translation target language (blank becomes "auto"). */
    fun setTranslationTarget(code: String) {
        // For example "  EN " is stored as "en", and an all-space input as "auto".
        val c = code.trim().lowercase().ifBlank { "auto" }
        prefs.edit().putString(KEY_TRANSLATE, c).apply()
        _translationTarget.value = c
    }

    private companion object {
        const val KEY_TRANSLATE = "translate_target"
    }
}

/**
 * Medya ayarları için CompositionLocal; sağlanmadığında null.
 */
val LocalMediaSettings = staticCompositionLocalOf<MediaSettings?> { null }

/** Mevcut ağ bağlantısı "kısıtlı/ölçümlü" mi? (mobil veri sayabilir) */
@Composable
fun rememberIsMetered(): Boolean {
    val context = LocalContext.current
    // The safe cast leaves cm null when no connectivity service is returned, and the code below
    // then treats the network as unmetered.
    val cm = remember(context) { context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager }
    // Initial guess before any callback arrives; it is false when cm is null.
    var metered by remember { mutableStateOf(
        cm?.isActiveNetworkMetered == true
    ) }
    DisposableEffect(cm) {
        if (cm == null) return@DisposableEffect onDispose { }
        val cb = object : ConnectivityManager.NetworkCallback() {
            // If querying the manager throws, the network is taken as unmetered.
            override fun onAvailable(network: Network) { metered = runCatching { cm.isActiveNetworkMetered }.getOrDefault(false) }
            override fun onLost(network: Network) { metered = runCatching { cm.isActiveNetworkMetered }.getOrDefault(false) }
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                // A network counts as metered unless it declares NOT_METERED.
                metered = !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            }
        }
        // A failed registration is swallowed, so metered keeps its initial value.
        runCatching { cm.registerDefaultNetworkCallback(cb) }
        // Unregisters when the composable leaves composition or cm changes, so callbacks do not
        // outlive it.
        onDispose { runCatching { cm.unregisterNetworkCallback(cb) } }
    }
    return metered
}

/** Bir medyanın otomatik yüklenip yüklenmeyeceği (ayar + ağa göre). */
@Composable
fun autoLoadMedia(kind: MediaKind): Boolean {
    // Without a provided MediaSettings, every kind auto-loads.
    val settings = LocalMediaSettings.current ?: return true
    // collectAsState recomposes callers whenever a switch is changed.
    val state by settings.state.collectAsState()
    return state.shouldAutoLoad(kind, rememberIsMetered())
}
