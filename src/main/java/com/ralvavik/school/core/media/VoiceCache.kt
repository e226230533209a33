/*
 * Keeps one disk cache of voice notes for the whole process and fills it in the background.
 * cache() builds the SimpleCache once and returns it to every caller. Both playback and prefetch
 * read through dataSourceFactory(), so they share the same cached files. prefetch() records each
 * URL in a set, downloads on the IO dispatcher with at most two downloads at once, and removes the
 * URL after a failure so a later call can retry.
 */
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
 * Cache disque des notes vocales : une note relue n'est téléchargée qu'une fois.
 * Plus petit que celui des vidéos : 60 Mo.
 */
object VoiceCache {
    /**
     * 60 × 1024 × 1024 = 62,914,560 bytes; past this, the least recently used entries are evicted.
     */
    private const val MAX_BYTES = 60L * 1024 * 1024

    @Volatile private var cache: SimpleCache? = null

    /**
     * The second check inside the lock stops two threads from each opening a SimpleCache on the
     * same folder, which Media3 refuses.
     */
    fun cache(context: Context): SimpleCache = cache ?: synchronized(this) {
        cache ?: SimpleCache(
            File(context.applicationContext.cacheDir, "voice-cache"),
            LeastRecentlyUsedCacheEvictor(MAX_BYTES),
            StandaloneDatabaseProvider(context.applicationContext),
        ).also { cache = it }
    }

    fun dataSourceFactory(context: Context): CacheDataSource.Factory {
        val upstream = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(10_000)
            .setReadTimeoutMs(15_000)
            .setAllowCrossProtocolRedirects(true)
        // Each call returns a new factory, but every factory writes to the one shared cache.
        return CacheDataSource.Factory()
            .setCache(cache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context.applicationContext, upstream))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    // 2 préchauffages simultanés au plus.
    private val scope = kotlinx.coroutines.CoroutineScope(
        kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO,
    )
    private val gate = kotlinx.coroutines.sync.Semaphore(2)
    private val queued = java.util.Collections.synchronizedSet(HashSet<String>())

    /**
     * Télécharge la note entière dans le cache disque, l'URL étant utilisée telle
     * que reçue.
     */
    fun prefetch(context: Context, url: String) {
        // add() returns false for a URL already queued, so each URL downloads at most once unless
        // it fails.
        if (!url.startsWith("http") || !queued.add(url)) return
        val app = context.applicationContext
        scope.launch {
            gate.withPermit {
                runCatching {
                    val dataSource = dataSourceFactory(app).createDataSource()
                    // A DataSpec that holds only a URI asks for the whole file, with no length
                    // limit.
                    val spec = androidx.media3.datasource.DataSpec(android.net.Uri.parse(url))
                    androidx.media3.datasource.cache.CacheWriter(dataSource, spec, null, null).cache()
                }
                // échec silencieux : on oublie l'url pour laisser une 2e chance
                .onFailure { queued.remove(url) }
            }
        }
    }
}
