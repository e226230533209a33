package com.ralvavik.school.core.media

import android.content.Context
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
 * Medya ayarları için CompositionLocal; sağlanmadığında null.
 */
val LocalMediaSettings = staticCompositionLocalOf<MediaSettings?> { null }

/** Mevcut ağ bağlantısı "kısıtlı/ölçümlü" mi? (mobil veri sayabilir) */
@Composable
fun rememberIsMetered(): Boolean {
    val context = LocalContext.current
    val cm = remember(context) { context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager }
    // Seeded from the active network so the first composition has a value before any callback
    // fires.
    var metered by remember { mutableStateOf(
        cm?.isActiveNetworkMetered == true
    ) }
    DisposableEffect(cm) {
        // Without a ConnectivityManager nothing is registered and the value stays false
        // (unmetered).
        if (cm == null) return@DisposableEffect onDispose { }
        val cb = object : ConnectivityManager.NetworkCallback() {
            // On network change the active network is re-queried; a failed query counts as
            // unmetered.
            override fun onAvailable(network: Network) { metered = runCatching { cm.isActiveNetworkMetered }.getOrDefault(false) }
            override fun onLost(network: Network) { metered = runCatching { cm.isActiveNetworkMetered }.getOrDefault(false) }
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                // Metered means the default network lacks NOT_METERED.
                metered = !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            }
        }
        // If registration fails, the seeded value is kept for this effect's lifetime.
        runCatching { cm.registerDefaultNetworkCallback(cb) }
        onDispose { runCatching { cm.unregisterNetworkCallback(cb) } }
    }
    return metered
}

/** Bir medyanın otomatik yüklenip yüklenmeyeceği (ayar + ağa göre). */
@Composable
fun autoLoadMedia(kind: MediaKind): Boolean {
    // With no MediaSettings provided, media always auto-loads, whatever the network.
    val settings = LocalMediaSettings.current ?: return true
    val state by settings.state.collectAsState()
    return state.shouldAutoLoad(kind, rememberIsMetered())
}
