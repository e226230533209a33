package com.ralvavik.school

import android.app.Application
import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.VideoFrameDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.ralvavik.school.core.crash.CrashReporter
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.core.outbox.OutboxFlusher
import com.ralvavik.school.core.perf.PerfReporter
import com.ralvavik.school.core.problems.ProblemLog
import com.ralvavik.school.core.realtime.AppForeground
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.core.savediary.MySaves
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.chatcommon.presentation.ChatDrafts
import com.ralvavik.school.features.chatcommon.presentation.ChatWallpaperCache
import com.ralvavik.school.features.sessionattendance.data.sync.SessionSyncKicker
import com.ralvavik.school.features.sessionattendance.presentation.SessionSaves
import com.ralvavik.school.localization.LanguagePreferences
import com.ralvavik.school.localization.LanguageSync
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.network.TokenAuthenticator
import com.ralvavik.school.session.SessionManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@HiltAndroidApp
class SchoolApp : Hilt_SchoolApp(), Configuration.Provider, ImageLoaderFactory {

    /**
     * Image loader that reuses the app's [okHttpClient], decodes video frames, and keeps
     * shared memory and on-disk caches.
     */
    override fun newImageLoader(): ImageLoader {
        // Pulls the client straight from the singleton component instead of the injected field, so
        // building the loader does not depend on field injection having happened.
        val okHttp = EntryPointAccessors
            .fromApplication(this, ImageLoaderEntryPoint::class.java)
            .okHttpClient()
        return ImageLoader.Builder(this)
            .okHttpClient(okHttp)
            .components { add(VideoFrameDecoder.Factory()) }
            .memoryCache {
                // Caps the in-memory cache at a quarter of the memory Coil considers available to
                // the app.
                MemoryCache.Builder(this)
                    .maxSizePercent(0.25)
                    .build()
            }
            .diskCache {
                // 256 × 1024 × 1024 = 268,435,456 bytes, stored under cacheDir, which the system
                // may clear.
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizeBytes(256L * 1024 * 1024) // 256MB
                    .build()
            }
            .respectCacheHeaders(false) // reuse downloads instead of re-fetching every view
            .crossfade(true)
            .build()
    }

    companion object {
        /**
         * Assigned only in onCreate; the private setter stops other code from replacing it.
         */
        lateinit var instance: SchoolApp
            private set
    }

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var tokenAuthenticator: TokenAuthenticator

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var outboxFlusher: OutboxFlusher

    @Inject
    lateinit var sessionSyncKicker: SessionSyncKicker

    @Inject
    lateinit var realtime: RealtimeManager

    @Inject
    lateinit var appForeground: AppForeground

    @Inject
    lateinit var chatDrafts: ChatDrafts

    @Inject
    lateinit var appDatabase: AppDatabase

    @Inject
    lateinit var translator: Translator

    @Inject
    lateinit var languageSync: LanguageSync

    // Background scope for token renewal.
    private val authScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // App-lifetime scope, never cancelled.
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate() {
        // Set before anything else so code run by CrashReporter.install can already read instance;
        // reading it earlier throws UninitializedPropertyAccessException.
        instance = this
        CrashReporter.install(this)
        // Hilt fills the @Inject fields inside super.onCreate(), so no injected field may be used
        // above this line.
        super.onCreate()

        // Track process foreground/background.
        appForeground.attach()

        // Proactive token renewal: whenever the app comes to the foreground, renew the
        // access token in the background if it is expiring soon.
        authScope.launch {
            // runCatching keeps one failed renewal from ending the collection, so later foreground
            // events still trigger renewal.
            appForeground.isForeground.collect { foreground ->
                if (foreground) runCatching { tokenAuthenticator.renewIfExpiringSoon(600) }
            }
        }

        // Realtime, the outbox flusher and session sync all run on the app-lifetime scope.
        realtime.bind(appScope)
        // These loops live on appScope, which is never cancelled, so they run for the whole
        // process lifetime.
        outboxFlusher.start(appScope)
        sessionSyncKicker.start(appScope)

        // Make the translator available to tr().
        TrGlobal.translator = translator

        // Refresh the list of available languages.
        translator.refreshLanguages()

        // Whenever the chosen language is known or changes, load its dictionary, then
        // reconcile the choice with the cloud.
        LanguagePreferences(this)
            .language
            .onEach { chosen ->
                translator.load(chosen.code)
                // onEach runs sequentially, so sync starts only after load returns, and a slow
                // load holds back later language changes.
                languageSync.sync(chosen.code)
            }
            .launchIn(appScope)

        // Local performance reporting.
        PerfReporter.start(this, okHttpClient)

        // The problems log (app_problems): load what is stored, then record and send failed requests.
        ProblemLog.init(this)
        ProblemLog.start(okHttpClient)

        // Save notifications, the my-saves list and the save diary read these; nothing else sets them.
        SessionSaves.appContext = this
        MySaves.http = okHttpClient
        SaveDiary.init(this, okHttpClient) { sessionManager.currentUser()?.id ?: 0 }
        SaveDiary.start()

        // Background warm-up. Every step is `runCatching`-guarded, so a failure in one just
        // skips that step without affecting the others.
        appScope.launch(Dispatchers.IO) {
            // The signed-in user may be null (logged out) — read it defensively.
            val user = runCatching { sessionManager.currentUser() }.getOrNull()

            // Upload any pending crash reports, tagged with the user's details when known.
            runCatching {
                // When no user is signed in, the id, school and name are all passed as null.
                CrashReporter.sendPending(
                    this@SchoolApp,
                    okHttpClient,
                    user?.id,
                    user?.schoolId,
                    user?.fullName,
                )
            }

            // Read the saved chat drafts once.
            runCatching { chatDrafts.all() }

            // Warm the hidden-conversations preferences: `all` forces SharedPreferences to read
            // its backing file here, in the background.
            runCatching { getSharedPreferences("dm_hidden", Context.MODE_PRIVATE).all }

            // Preload the chat wallpaper off the main thread.
            runCatching { ChatWallpaperCache.preload(this@SchoolApp) }

            // Open the local database.
            runCatching { appDatabase.openHelper.writableDatabase }
        }
    }

    // Lets the image loader obtain the OkHttpClient from the Hilt graph.
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ImageLoaderEntryPoint {
        /**
         * Used only by newImageLoader to share the app's single OkHttpClient with Coil.
         */
        fun okHttpClient(): OkHttpClient
    }

    // Supply HiltWorkerFactory so workers can have their dependencies injected.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
