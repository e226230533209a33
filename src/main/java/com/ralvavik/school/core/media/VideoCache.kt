package com.ralvavik.school.core.media

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withPermit

/**
 * Cache disque des vidéos (clé = URL lue), partagé entre la lecture et le préchauffage.
 */
object VideoCache {
    /**
     * 400 × 1024 × 1024 = 419,430,400 bytes. Once this is exceeded, the least recently used
     * entries are evicted.
     */
    private const val MAX_BYTES = 400L * 1024 * 1024

    @Volatile private var cache: SimpleCache? = null

    fun cache(context: Context): SimpleCache = cache ?: synchronized(this) {
        cache ?: SimpleCache(
            File(context.applicationContext.cacheDir, "video-cache"),
            LeastRecentlyUsedCacheEvictor(MAX_BYTES),
            StandaloneDatabaseProvider(context.applicationContext),
        ).also { cache = it }
    }

    fun dataSourceFactory(context: Context): CacheDataSource.Factory {
        val upstream = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(10_000)
            .setReadTimeoutMs(20_000)
            .setAllowCrossProtocolRedirects(true)
        return CacheDataSource.Factory()
            .setCache(cache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context.applicationContext, upstream))
            // en cas d'erreur du cache, lecture directe depuis la source
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /** Variante 360p si le débit est faible, sinon 720p, sinon l'URL d'origine. */
    fun firstSource(context: Context, url: String): String =
        (if (VideoQuality.preferLow(context)) MediaVariants.video360(url) else null)
            ?: MediaVariants.video720(url)
            ?: url

    /**
     * Préchauffe le premier mégaoctet de la source choisie par [firstSource] dans le
     * cache disque. Au plus 2 préchauffages simultanés via `Semaphore`.
     */
    private val scope = kotlinx.coroutines.CoroutineScope(
        kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO,
    )
    private val gate = kotlinx.coroutines.sync.Semaphore(2)
    private val queued = java.util.Collections.synchronizedSet(HashSet<String>())

    /**
     * 1024 × 1024 = 1,048,576 bytes, counted from position 0.
     */
    const val PREFETCH_BYTES = 1024L * 1024

    fun prefetch(context: Context, url: String) {
        // This also accepts "https". Non-network URIs are skipped and never enter the set.
        if (!url.startsWith("http")) return
        val app = context.applicationContext
        // If the variant choice throws, the original URL is prefetched instead.
        val source = runCatching { firstSource(app, url) }.getOrDefault(url)
        // The key is the resolved variant, not the given URL. A success keeps the key, so that
        // source is never prefetched again while the process lives.
        if (!queued.add(source)) return // déjà mis en file pendant cette session
        scope.launch {
            gate.withPermit {
                runCatching {
                    val dataSource = dataSourceFactory(app).createDataSource()
                    val spec = androidx.media3.datasource.DataSpec.Builder()
                        .setUri(android.net.Uri.parse(source))
                        .setPosition(0)
                        .setLength(PREFETCH_BYTES)
                        .build()
                    // Blocks until the range is written, so it runs on IO and holds a permit for
                    // the whole download.
                    androidx.media3.datasource.cache.CacheWriter(dataSource, spec, null, null).cache()
                }.onFailure { queued.remove(source) } // silencieux ; un nouvel essai reste possible
            }
        }
    }
}
