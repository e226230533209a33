/*
 * Keeps the app's media storage within user settings. It reads a byte budget and a retention
 * period in days from shared preferences and enforces them on a media folder and two span caches.
 * It also sweeps day-old temp files from the send folders, clears every cache on request and
 * reports sizes. The pure plan function decides what trim deletes. trim and clearCache serialize
 * on one Mutex, while sweepTemp runs outside it and deletes nothing until references is set.
 * atStart loads settings, then sweeps, then trims.
 */
package com.ralvavik.school.core.media

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Process
import android.os.storage.StorageManager
import android.util.Log
import androidx.media3.datasource.cache.SimpleCache
import coil.Coil
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.Volatile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object MediaStorage {
    data class TempFile(val name: String, val modified: Long)

    /**
     * One evictable item. store is "file", "video" or "voice", which trim uses to choose how to
     * delete it; bytes and lastUsed feed plan.
     */
    data class Entry(val store: String, val key: String, val bytes: Long, val lastUsed: Long)

    /**
     * Pair of byte limit and keep days, written by load.
     */
    private val settings = MutableStateFlow(0L to 0)
    /**
     * Held by trim and clearCache so that they never work on the caches at the same time.
     */
    private val lock = Mutex()

    /** Levert de paden die nog in de outbox-wachtrij staan. */
    @Volatile
    internal var references: (suspend () -> List<String>)? = null

    private const val TAG = "MediaStorage"
    private val TEMP_AGE_MS = TimeUnit.DAYS.toMillis(1)
    /**
     * Allowed byte budgets of 250, 500, 1024 and 2048 MiB; 500 * 1024 * 1024 = 524,288,000, which
     * equals DEFAULT_LIMIT.
     */
    private val LIMITS = listOf(250L, 500L, 1024L, 2048L).map { it * 1024 * 1024 }
    /**
     * Allowed retention days; 0 makes trim pass maxAgeMs 0, which switches off age pruning.
     */
    private val KEEP_DAYS = listOf(3, 7, 30, 0)
    private const val PREFS = "media_storage"
    private const val DEFAULT_LIMIT = 500L * 1024 * 1024

    /** Prefixes die na een dag altijd weg mogen: opnieuw te maken. */
    private val REGENERABLE = listOf("vseg_", "vsegtmp_", "vtmp_")

    /** Prefixes die na een dag weg mogen, tenzij de outbox er nog naar verwijst. */
    private val QUEUED = listOf(
        "iprep_", "vprep_", "pick_", "upload_", "dm_upload_", "group_upload_", "support_upload_", "vsrc_",
    )

    /** Video-extensies: deze krijgen bij [discardLocalFiles] ook een "cancelled"-melding. */
    private val VIDEO_EXT = setOf("mp4", "mov", "m4v", "3gp", "webm", "mkv")

    fun keepDays(context: Context): Int {
        val days = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getInt("keep_days", 7)
        // A stored value not in KEEP_DAYS, such as 14, falls back to 7, so only listed values
        // reach trim.
        return if (days in KEEP_DAYS) days else 7
    }

    fun limit(context: Context): Long {
        val bytes = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getLong("limit", DEFAULT_LIMIT)
        // The value must exactly match an entry in LIMITS; a stored 300 MiB falls back to 500 MiB.
        return if (bytes in LIMITS) bytes else DEFAULT_LIMIT
    }

    fun load(context: Context) {
        settings.value = limit(context) to keepDays(context)
    }

    /**
     * mkdirs runs on every call, so the folder exists before callers use it.
     */
    fun outboxDir(context: Context): File = File(context.filesDir, "outbox").apply { mkdirs() }

    /**
     * Only direct files of these folders are swept, so the contents of cacheDir/media are left to
     * trim.
     */
    fun sendDirs(context: Context): List<File> = listOf(outboxDir(context), context.cacheDir)

    private fun mediaDir(context: Context): File = File(context.cacheDir, "media")

    /** Grootte van Coil's schijfcache, 0 als die er niet is. */
    private fun imageBytes(context: Context): Long =
        runCatching { Coil.imageLoader(context).diskCache?.size }.getOrNull() ?: 0L

    /**
     * De pure opruim-set. Ouder dan [maxAgeMs] valt af (bij [maxAgeMs] > 0); daarna gaat
     * de LRU-staart weg tot de rest, samen met [coilBytes], binnen [budgetBytes] past.
     */
    internal fun plan(
        entries: List<Entry>,
        coilBytes: Long,
        budgetBytes: Long,
        maxAgeMs: Long,
        nowMs: Long,
    ): List<Entry> {
        // With now 10000 and maxAge 6000: A(100 B, used 1000) is 9000 old and is doomed. B(200,
        // 5000) and C(300, 9000) plus coil 50 total 550; with a budget of 400, B goes first as the
        // oldest, leaving 350, and the loop stops. Coil bytes count against the budget but are
        // never evicted.
        val doomed = ArrayList<Entry>()
        val rest = ArrayList<Entry>()
        for (entry in entries) {
            // The comparison is strict, so an entry exactly maxAgeMs old is kept.
            if (maxAgeMs > 0L && nowMs - entry.lastUsed > maxAgeMs) doomed.add(entry) else rest.add(entry)
        }
        var total = coilBytes + rest.sumOf { it.bytes }
        for (entry in rest.sortedBy { it.lastUsed }) {
            if (total <= budgetBytes) break
            doomed.add(entry)
            total -= entry.bytes
        }
        return doomed
    }

    /**
     * Per cache key, the size is the sum of its span lengths and the last use is its newest span
     * timestamp. Keys without spans are skipped. Any failure yields an empty list, so trim still
     * handles the other stores.
     */
    private fun SimpleCache.spans(store: String): List<Entry> = runCatching {
        keys.mapNotNull { key ->
            val chunks = getCachedSpans(key)
            if (chunks.isEmpty()) null
            else Entry(store, key, chunks.sumOf { it.length }, chunks.maxOf { it.lastTouchTimestamp })
        }
    }.getOrDefault(emptyList())

    /**
     * Levenscyclus-einde zonder upload: zoekt in [payload] naar paden onder de verzendmappen,
     * meldt bronnen en video's als "cancelled" en geeft de wachtrij-bestanden vrij.
     * Best-effort per stap.
     */
    fun discardLocalFiles(context: Context, payload: String?) {
        if (payload.isNullOrBlank()) return
        val roots = sendDirs(context).map { it.absolutePath }
        // Unescapes JSON-style "\/" so paths can match the plain absolute roots.
        val text = payload.replace("\\/", "/")
        // Matches a send-folder root, then "/" and everything up to a quote, whitespace, comma, }
        // or ]. For example, "<outbox>/pick_1.mp4" inside a JSON string is captured whole, but a
        // path containing a comma is cut short.
        val pattern = Regex("(?:${roots.joinToString("|") { Regex.escape(it) }})/[^\"\\s,}\\]]+")
        val paths = pattern.findAll(text).map { it.value }.toList()
        for (path in paths) {
            val file = File(path)
            // Each call is wrapped separately, so one failing path does not stop the loop.
            if (SourceRef.isRef(file) || file.extension.lowercase(Locale.ROOT) in VIDEO_EXT) {
                runCatching { SourceRef.report("cancelled", file) }
            }
            runCatching { VideoPrep.discardQueued(file) }
        }
    }

    /** Totale app-grootte (app + data + cache), null als de systeemstatistiek faalt. */
    suspend fun appBytes(context: Context): Long? = withContext(Dispatchers.IO) {
        runCatching {
            // A null service throws at !!, and runCatching turns that into a null result.
            val stats = context.getSystemService(StorageStatsManager::class.java)!!
                .queryStatsForUid(StorageManager.UUID_DEFAULT, Process.myUid())
            stats.appBytes + stats.dataBytes + stats.cacheBytes
        }.getOrNull()
    }

    /** Bytes in Coil, de video- en stemcache en de media-map. */
    suspend fun cachedBytes(context: Context): Long = withContext(Dispatchers.IO) {
        val image = imageBytes(context)
        // A cache that fails to open counts as 0. The sum is read without the lock, so it is only
        // a snapshot.
        val video = runCatching { VideoCache.cache(context).cacheSpace }.getOrDefault(0L)
        val voice = runCatching { VoiceCache.cache(context).cacheSpace }.getOrDefault(0L)
        val files = mediaDir(context).listFiles()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
        image + video + voice + files
    }

    suspend fun atStart(context: Context) {
        load(context)
        runCatching { sweepTemp(context) }
        runCatching { trim(context) }
    }

    /** Leegt alle caches en de media-map en veegt daarna de oude temp-bestanden weg. */
    suspend fun clearCache(context: Context): Result<Int> = withContext(Dispatchers.IO) {
        // Each store is cleared in its own runCatching, so one failure leaves the others
        // unaffected. The keys are copied to a list before removeResource changes the live key
        // set.
        lock.withLock {
            runCatching {
                val loader = Coil.imageLoader(context)
                loader.memoryCache?.clear()
                loader.diskCache?.clear()
            }
            runCatching {
                val cache = VideoCache.cache(context)
                cache.keys.toList().forEach { cache.removeResource(it) }
            }
            runCatching {
                val cache = VoiceCache.cache(context)
                cache.keys.toList().forEach { cache.removeResource(it) }
            }
            mediaDir(context).listFiles()?.forEach { file -> runCatching { file.delete() } }
        }
        // Runs after the lock is released. The Result carries the swept count, or the failure.
        runCatching { sweepTemp(context) }
    }

    /**
     * Verwijdert temp-bestanden in de verzendmappen die ouder dan een dag zijn; wachtrij-bestanden
     * alleen als de outbox er niet meer naar verwijst. Zonder [references] gebeurt er niets.
     */
    private suspend fun sweepTemp(context: Context): Int = withContext(Dispatchers.IO) {
        // Without references, or if the call throws, queued files cannot be checked, so nothing is
        // deleted.
        val refs = runCatching { references?.invoke() }.getOrNull() ?: return@withContext 0
        // The lookup is a substring check against all reference paths joined together.
        val joined = refs.joinToString("\n")
        var freed = 0L
        var count = 0
        for (dir in sendDirs(context)) {
            val files = dir.listFiles()?.filter { it.isFile } ?: emptyList()
            val temps = files.map { TempFile(it.name, it.lastModified()) }
            val now = System.currentTimeMillis()
            val doomedNames = temps.filter { temp ->
                val base = temp.name.removeSuffix(".sha256")
                val stem = base.removePrefix("hd_")
                val regenerable = REGENERABLE.any { stem.startsWith(it) }
                val queued = QUEUED.any { stem.startsWith(it) }
                (regenerable || queued) && now - temp.modified > TEMP_AGE_MS &&
                    (!queued || !joined.contains(base))
            }.map { it.name }.toSet()
            for (file in files.filter { it.name in doomedNames }) {
                val length = file.length()
                // Only a successful delete adds to freed.
                if (runCatching { file.delete() }.getOrDefault(false)) freed += length
            }
            count += doomedNames.size
        }
        if (count > 0) {
            Log.i(TAG, "temp: $count old video file(s) deleted, ${freed / 1_000_000} MB")
        }
        count
    }

    /**
     * Returns the bytes freed, counted per entry as described below.
     */
    suspend fun trim(context: Context): Long = withContext(Dispatchers.IO) {
        lock.withLock<Long> {
            val videos = runCatching { VideoCache.cache(context) }.getOrNull()
            val audio = runCatching { VoiceCache.cache(context) }.getOrNull()
            val entries = buildList {
                // Files ending in ".part" are never candidates.
                addAll(mediaDir(context).listFiles().orEmpty()
                    .filter { it.isFile && !it.name.endsWith(".part") }
                    .map { Entry("file", it.name, it.length(), it.lastModified()) })
                videos?.let { addAll(it.spans("video")) }
                audio?.let { addAll(it.spans("voice")) }
            }
            // 7 days becomes 604,800,000 ms.
            val keep = keepDays(context).toLong()
            val doomed = plan(
                entries = entries,
                coilBytes = imageBytes(context),
                budgetBytes = limit(context),
                maxAgeMs = if (keep <= 0) 0 else keep * 86_400_000L,
                nowMs = System.currentTimeMillis(),
            )
            // A file entry counts as freed only if delete returns true; a cache entry counts
            // unless removeResource throws.
            doomed.sumOf { entry ->
                val gone = runCatching {
                    when (entry.store) {
                        "file" -> File(mediaDir(context), entry.key).delete()
                        "video" -> {
                            videos?.removeResource(entry.key)
                            true
                        }
                        else -> {
                            audio?.removeResource(entry.key)
                            true
                        }
                    }
                }.getOrElse { false }
                if (gone) entry.bytes else 0L
            }.also { freed ->
                if (doomed.isNotEmpty()) Log.i(
                    TAG,
                    "trim: ${doomed.size} item(s), ${freed / 1_000_000} MB freed " +
                        "(limit ${limit(context) / 1_000_000} MB, keep ${keepDays(context)} d)",
                )
            }
        }
    }

}
