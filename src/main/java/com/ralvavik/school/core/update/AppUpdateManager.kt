package com.ralvavik.school.core.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.content.FileProvider
import com.ralvavik.school.BuildConfig
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.session.DeviceInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Owns the whole update flow so the UI stays dumb: ask the server, expose the
 * state, and do the install on the channel the installer detection picks.
 * The same app ships on two channels and we honour both:
 *
 *  - "play"   — installed from Google Play: Play's own in-app update.
 *  - "direct" — everything else: download the APK, verify it, package-install it.
 *
 * The check result is cached so the sheet can render instantly, and the
 * 3-day snooze (managed here) means a user who tapped "Later" isn't nagged
 * again until the version moves or the snooze expires.
 */
@Singleton
class AppUpdateManager @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val api: AppUpdateApi,
    private val json: Json,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val prefs = ctx.getSharedPreferences("app_update", Context.MODE_PRIVATE)
    private val http by lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.MINUTES)
            .build()
    }

    private val _state = MutableStateFlow(UpdateUiState(installer = detectInstaller()))
    val state: StateFlow<UpdateUiState> = _state.asStateFlow()

    /** One-off UI messages ("up_to_date", "error") for manual checks. */
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val events: SharedFlow<String> = _events

    private var checkJob: Job? = null
    private var dlJob: Job? = null
    private var lastCheck = 0L

    // Version code whose sheet was already put up this session.
    private var sheetShownFor = 0

    init {
        // Paint the last-known answer immediately, then let check() refresh it.
        prefs.getString("info", null)?.let { raw ->
            runCatching { json.decodeFromString(AppVersionDto.serializer(), raw) }.getOrNull()?.let { info ->
                _state.update { it.copy(info = info) }
            }
        }

        // Welcome-back notes only for someone who ran an older version code
        // before (112 / "2.3.63" are this build's version code and name).
        // A first launch (last == 0), the same build reopened or a downgrade
        // show nothing.
        //
        // Only attach cached notes to the version they describe, so stale
        // notes from an older cached check are never shown.
        val last = prefs.getInt("last_run_code", 0)
        if (last in 1 until BuildConfig.VERSION_CODE) {
            _state.update { s ->
                val notes = s.info?.takeIf { it.latestCode == BuildConfig.VERSION_CODE }?.notes
                s.copy(whatsNewVersion = BuildConfig.VERSION_NAME, whatsNewNotes = notes)
            }
        }
        prefs.edit().putInt("last_run_code", BuildConfig.VERSION_CODE).apply()
    }

    private fun detectInstaller(): String {
        // Play installs report com.android.vending. Everything else
        // (downloaded APK, enterprise push, sideload) is "direct".
        val installer = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ctx.packageManager.getInstallSourceInfo(ctx.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                ctx.packageManager.getInstallerPackageName(ctx.packageName)
            }
        }.getOrNull()
        return if (installer == "com.android.vending") "play" else "direct"
    }

    /**
     * Ask the server. [manual] = user-initiated: bypasses the throttle and
     * the snooze, and reports "up to date" back explicitly.
     */
    fun check(manual: Boolean = false, lang: String = "") {
        val now = System.currentTimeMillis()
        if (!manual && now - lastCheck < 15 * 60_000L) return // 15-min throttle
        if (checkJob?.isActive == true) return
        lastCheck = now

        checkJob = scope.launch {
            val res = runCatching {
                withContext(Dispatchers.IO) {
                    api.check(
                        "android",
                        BuildConfig.VERSION_CODE,
                        BuildConfig.VERSION_NAME,
                        _state.value.installer,
                        DeviceInfo.id(ctx),
                        DeviceInfo.model(),
                        "Android ${Build.VERSION.RELEASE}",
                        lang,
                    )
                }
            }.getOrNull()
            val info = res?.data
            if (res == null || !res.success || info == null) {
                // A failed check is not "up to date": report it as an error.
                lastCheck = 0L // don't let a failed attempt lock out the 15-min throttle
                if (manual) _events.tryEmit("error")
                return@launch
            }

            prefs.edit().putString("info", json.encodeToString(AppVersionDto.serializer(), info)).apply()

            val s = _state.value.copy(info = info)
            val snoozed = prefs.getInt("snooze_code", 0) == info.latestCode &&
                prefs.getLong("snooze_until", 0L) > now

            val show = s.available && !s.forced &&
                (manual || (!snoozed && sheetShownFor != info.latestCode))
            if (show) sheetShownFor = info.latestCode
            _state.value = s.copy(showSheet = show || (s.showSheet && s.available))
            if (manual && !s.available) _events.tryEmit("up_to_date")
        }
    }

    /** "Later": silence THIS version for 3 days. A newer version still shows. */
    fun later() {
        val info = _state.value.info ?: return
        prefs.edit()
            .putInt("snooze_code", info.latestCode)
            .putLong("snooze_until", System.currentTimeMillis() + 3 * 24 * 60 * 60_000L)
            .apply()
        _state.update { it.copy(showSheet = false) }
    }

    fun hideSheet() = _state.update { it.copy(showSheet = false) }

    fun dismissWhatsNew() = _state.update { it.copy(whatsNewVersion = null, whatsNewNotes = null) }

    /**
     * The primary action. Routed by channel: Play-managed installs use the
     * Play flow (handles its own UI and permissions); everything else downloads
     * the APK in-app. Falls back to the store listing if anything is missing.
     */
    fun startUpdate(activity: Activity, playLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        val s = _state.value
        val info = s.info ?: return

        if (s.installer == "play") {
            scope.launch { playUpdate(activity, playLauncher, info) }
            return
        }

        if (info.apkUrl != null) {
            downloadAndInstall(activity, info)
            return
        }
        if (info.apkUrl != null) {
            open(activity, ApiConfig.BASE_URL.trimEnd(*charArrayOf()) + "/" + info.apkUrl.trimStart(*charArrayOf()))
            return
        }
        openStore(activity, info)
    }

    private suspend fun playUpdate(
        activity: Activity,
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        info: AppVersionDto,
    ) {
        try {
            val mgr = AppUpdateManagerFactory.create(ctx)
            val pi = mgr.appUpdateInfo.await()
            val ok = pi.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                pi.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            // UPDATE_IN_PROGRESS: a previous flow was interrupted — resume it.
            if (ok || pi.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                mgr.startUpdateFlowForResult(
                    pi,
                    launcher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                )
            } else {
                // No Play update to run: fall back to the store listing.
                openStore(activity, info)
            }
        } catch (e: Throwable) {
            Log.w(TAG, "play update: ${e.message}")
            openStore(activity, info)
        }
    }

    fun onPlayResult(resultCode: Int) {
        // Anything but RESULT_OK is only logged.
        if (resultCode != Activity.RESULT_OK) Log.i(TAG, "play update result $resultCode")
    }

    // ---------- direct APK ----------

    /**
     * Call from the host activity's onResume: after the unknown-sources
     * permission round trip, finish the install we were about to run.
     */
    fun onResume(activity: Activity) {
        val need = _state.value.download as? DownloadState.NeedsPermission ?: return
        if (canInstall()) install(activity, need.file)
    }

    private fun downloadAndInstall(activity: Activity, info: AppVersionDto) {
        if (dlJob?.isActive == true) return
        dlJob = scope.launch {
            _state.update { it.copy(download = DownloadState.Downloading(0)) }
            val result = runCatching { withContext(Dispatchers.IO) { download(info) } }
            result.onFailure {
                Log.w(TAG, "download: ${it.message}")
                _state.update { s -> s.copy(download = DownloadState.Failed(it.message ?: "download failed")) }
            }
            val file = result.getOrNull() ?: return@launch
            install(activity, file)
        }
    }

    private fun canInstall(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ctx.packageManager.canRequestPackageInstalls()

    private fun install(activity: Activity, file: File) {
        if (!canInstall()) {
            _state.update { it.copy(download = DownloadState.NeedsPermission(file)) }
            runCatching {
                activity.startActivity(
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${ctx.packageName}"))
                )
            }
            return
        }
        _state.update { it.copy(download = DownloadState.Idle) }
        runCatching {
            val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            activity.startActivity(intent)
        }.onFailure {
            _state.update { s -> s.copy(download = DownloadState.Failed(it.message ?: "install failed")) }
        }
    }

    private fun download(info: AppVersionDto): File {
        val dir = File(ctx.cacheDir, "updates").apply { mkdirs() }

        // Clear superseded packages, keeping the current final and partial files.
        val final = File(dir, "RalvavikAcademy-${info.latestCode}.apk")
        val partial = File(dir, "${final.name}.part")
        dir.listFiles()?.forEach { f -> if (f != final && f != partial) f.delete() }

        // Reuse the verified final file without another network round trip.
        if (final.exists() && info.apkSha256?.lowercase(Locale.ROOT) == sha256(final)) {
            _state.update { it.copy(download = DownloadState.Verifying) }
            verifyPackage(final, info)
            return final
        }
        // Never trust a final file that couldn't be verified.
        final.delete()

        // Resume a retained partial when the server supports byte ranges.
        val url = ApiConfig.BASE_URL.trimEnd(*charArrayOf()) + "/" + info.apkUrl!!.trimStart(*charArrayOf())
        var existing = if (partial.exists()) partial.length() else 0L
        val request = Request.Builder().url(url).apply {
            if (existing > 0) header("Range", "bytes=$existing-")
        }.build()

        http.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) error("HTTP ${resp.code}")
            // 206 = resumed; anything else (200) = start over.
            val resuming = resp.code == 206
            val body = resp.body ?: error("empty download")
            val total = if (resuming) existing + body.contentLength().coerceAtLeast(0)
            else body.contentLength().coerceAtLeast(0)
            if (!resuming) existing = 0L

            body.byteStream().use { input ->
                FileOutputStream(partial, resuming).use { out ->
                    val buf = ByteArray(64 * 1024)
                    var done = existing
                    var lastPct = -1
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        val pct = if (total > 0) (done * 100 / total).toInt().coerceIn(0, 100) else 0
                        // Don't fire a state update per 64KB chunk.
                        if (pct != lastPct) {
                            lastPct = pct
                            _state.update { it.copy(download = DownloadState.Downloading(pct)) }
                        }
                    }
                }
            }
        }

        if (!partial.renameTo(final)) error("could not save the file")
        _state.update { it.copy(download = DownloadState.Verifying) }

        // Check the file against the published hash, when there is one.
        info.apkSha256?.lowercase(Locale.ROOT)?.let { expect ->
            if (sha256(final) != expect) {
                final.delete()
                error("the file is damaged, try again")
            }
        }

        verifyPackage(final, info)
        return final
    }

    /** The file must be OUR package, a newer code, signed with OUR key. */
    private fun verifyPackage(apk: File, info: AppVersionDto) {
        val pm = ctx.packageManager
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES
        else @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
        val pi = pm.getPackageArchiveInfo(apk.path, flags)
            ?: run { apk.delete(); error("not an app file") }
        if (pi.packageName != ctx.packageName) { apk.delete(); error("wrong app") }
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode.toInt()
        else @Suppress("DEPRECATION") pi.versionCode
        if (code < info.latestCode || code <= 112) {
            apk.delete(); error("not a newer version")
        }

        // Signature must match what's installed; a side that reports no
        // signers cannot be matched and is rejected.
        val installed = pm.getPackageInfo(ctx.packageName, flags)
        val a = signatures(installed)
        val b = signatures(pi)
        if (a.isEmpty() || b.isEmpty() || a != b) {
            apk.delete(); error("signature mismatch")
        }
    }

    private fun signatures(pi: PackageInfo): Set<String> {
        val sigs: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pi.signingInfo?.apkContentsSigners ?: emptyArray()
        } else {
            @Suppress("DEPRECATION") pi.signatures ?: emptyArray()
        }
        return sigs.map { s ->
            MessageDigest.getInstance("SHA-256").digest(s.toByteArray())
                .joinToString("") { "".format(it) }
        }.toSet()
    }

    private fun sha256(f: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        f.inputStream().use { input ->
            val buf = ByteArray(64 * 1024)
            while (true) { val n = input.read(buf); if (n < 0) break; md.update(buf, 0, n) }
        }
        return md.digest().joinToString("") { "".format(it) }
    }

    private fun openStore(activity: Activity, info: AppVersionDto) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${ctx.packageName}"))
        runCatching { activity.startActivity(intent) }
            .onFailure { open(activity, info.storeUrl ?: "https://play.google.com/store/apps/details?id=${ctx.packageName}") }
    }

    private fun open(activity: Activity, url: String) {
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }

    private companion object { const val TAG = "AppUpdate" }
}
