package com.ralvavik.school.core.media

import android.content.Context
import android.net.ConnectivityManager
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

/**
 * Indique s'il faut préférer la variante basse (360p) : vrai quand le plus petit débit
 * connu (estimation ExoPlayer ou débit descendant du lien) est sous le seuil. En cas
 * d'erreur ou sans mesure, faux.
 */
object VideoQuality {
    // Seuil : 3 Mbit/s.
    private const val LOW_BELOW_BPS = 3_000_000L

    fun preferLow(context: Context): Boolean = runCatching {
        val measured = DefaultBandwidthMeter.getSingletonInstance(context).bitrateEstimate
        val link = context.getSystemService(ConnectivityManager::class.java)
            ?.let { it.getNetworkCapabilities(it.activeNetwork) }
        // Kbit/s times 1000 gives bit/s, the unit of bitrateEstimate. For example, 2,500 kbps
        // becomes 2,500,000, which is below 3,000,000, so the result is true.
        val downstream = link?.linkDownstreamBandwidthKbps?.takeIf { it > 0 }?.toLong()?.times(1000)
        // Zero or negative readings mean no measurement and are dropped.
        val candidates = listOfNotNull(measured.takeIf { it > 0 }, downstream)
        // The lower source wins, and this value is in bit/s.
        val kbps = candidates.minOrNull() ?: return@runCatching false // rien de mesuré : pas de variante basse
        kbps < LOW_BELOW_BPS
    }.getOrDefault(false)
}
