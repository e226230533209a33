package com.ralvavik.school

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.LocaleListCompat
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.ralvavik.school.core.media.MediaSettings
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.realtime.PendingDeepLink
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.features.notifications.data.PushRegistrar
import com.ralvavik.school.localization.AppLanguage
import com.ralvavik.school.localization.LanguageViewModel
import com.ralvavik.school.localization.LocaleManager
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.network.ConnectivityObserver
import com.ralvavik.school.ui.AppSnackbarScaffold
import com.ralvavik.school.ui.SnackbarController
import com.ralvavik.school.ui.theme.RalvavikTheme
import com.ralvavik.school.ui.theme.ThemeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var connectivity: ConnectivityObserver
    @Inject lateinit var realtime: RealtimeManager
    @Inject lateinit var pushRegistrar: PushRegistrar
    @Inject lateinit var chatNotifications: ChatNotifications
    @Inject lateinit var translator: Translator
    @Inject lateinit var snackbarController: SnackbarController
    @Inject lateinit var mediaSettings: MediaSettings

    /**
     * This must be registered as a field, before the activity is started. The result is ignored,
     * so a denial changes nothing here.
     */
    private val notifPermLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    private fun ensureNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) notifPermLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * This runs before onCreate, so before Hilt injection. The saved language code is therefore
     * read straight from SharedPreferences, and the locale is applied before any resources load.
     */
    override fun attachBaseContext(newBase: Context) {
        val code = newBase
            .getSharedPreferences("lang_prefs_plain", Context.MODE_PRIVATE)
            .getString("code", null)
        super.attachBaseContext(LocaleManager.apply(newBase, AppLanguage.fromCode(code)))
    }

    /**
     * Handles an intent delivered to the running activity: a share is handled
     * first, otherwise a notification deep link is stored in [PendingDeepLink].
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, getIntent() would keep returning the launch intent instead of the newly
        // delivered one.
        setIntent(intent)
        // A share takes priority over a link. Any other intent still calls set, with null when it
        // carries no link.
        if (!handleShareIntent(intent)) PendingDeepLink.set(consumeNotificationLink(intent))
    }

    /**
     * Extract a notification deep link from [intent] and remove the link
     * extras, so the same intent can't trigger it again. Intents relaunched
     * from history are ignored. Any failure yields null.
     */
    private fun consumeNotificationLink(intent: Intent?): DeepLink? = runCatching {
        if (intent == null) return@runCatching null
        // Relaunched from history → ignore.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) return@runCatching null

        // Prefer the link parsed by DeepLink; otherwise build one from the flat
        // notification extras when an entityType or category is present.
        val link = DeepLink.fromIntent(intent) ?: intent.extras?.let { b ->
            val entityType = b.getString("entityType")
            val category = b.getString("category")
            if (entityType.isNullOrBlank() && category.isNullOrBlank()) {
                null
            } else {
                val keys = listOf(
                    "entityType", "category", "entityId", "chatId", "senderUserId",
                    "senderName", "subjectId", "classGroupId", "chatName",
                    "title", "notificationId", "userId",
                )
                // Every listed key is present in the map, with null for absent extras, and
                // insertion order is kept.
                val map = LinkedHashMap<String, String?>()
                keys.forEach { k ->
                    map[k] = runCatching { b.get(k)?.toString() }.getOrNull()
                }
                DeepLink.fromPayload(map)
            }
        }

        // Strip the link extras so a re-delivery can't re-trigger navigation.
        if (link != null) {
            // Only these keys are stripped. Extras such as chatId or title stay on the intent.
            listOf(
                "deeplink_type", "deeplink_id", "deeplink_name", "deeplink_subject",
                "deeplink_notif", "deeplink_recipient",
                "entityType", "category", "entityId",
            ).forEach { intent.removeExtra(it) }
        }
        link
    }.getOrNull()

    /**
     * Handle an Android share intent (ACTION_SEND / ACTION_SEND_MULTIPLE).
     *
     * Takes read permission on the shared [Uri]s where possible, stores the
     * text, URIs, shortcut scope and MIME type in [PendingShare], and — when
     * the share shortcut targets a chat — routes to it via [PendingDeepLink].
     *
     * Returns true if the intent was a share (and was consumed), false
     * otherwise.
     */
    private fun handleShareIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        val action = intent.action ?: return false
        if (action != Intent.ACTION_SEND && action != Intent.ACTION_SEND_MULTIPLE) return false

        val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.takeIf { it.isNotBlank() }
        val uris: List<Uri> = if (action == Intent.ACTION_SEND) {
            listOfNotNull(intentParcelable<Uri>(intent, Intent.EXTRA_STREAM))
        } else {
            intentParcelableList<Uri>(intent, Intent.EXTRA_STREAM)
        }

        // Best-effort: keep read access to the shared URIs.
        uris.forEach { runCatching { contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION) } }

        // Scope carried by the share shortcut that was tapped.
        val shortcutId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID)
        val contextDeepLink = DeepLink.fromScope(shortcutId)
        val scope = contextDeepLink?.let { scopeOf(it) }
        val mimeType = intent.type
        PendingShare.set(PendingShare.Share(text = text, uris = uris, scope = scope, mimeType = mimeType))
        contextDeepLink?.let(PendingDeepLink::set)

        // Consume the action so a back-stack re-delivery is not re-handled.
        intent.action = Intent.ACTION_MAIN
        intent.removeExtra(Intent.EXTRA_STREAM)
        intent.removeExtra(Intent.EXTRA_TEXT)
        return true
    }

    /** Scope of [link]; class links also carry their subject id. */
    private fun scopeOf(link: DeepLink): String? =
        if (link.type == "class" && link.subjectId != null) {
            "${link.scope}:${link.subjectId}"
        } else {
            // For example, a "class" link with scope "c1" and subjectId "s2" yields "c1:s2". Any
            // other link yields its scope unchanged.
            link.scope
        }

    /** Read a possibly Parcelable Intent extra across Android API levels. */
    @Suppress("DEPRECATION")
    private inline fun <reified T : Parcelable> intentParcelable(intent: Intent, name: String): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(name, T::class.java)
        } else {
            // Before API 33 only the untyped getter exists. The safe cast turns a wrong type into
            // null.
            intent.getParcelableExtra(name) as? T
        }

    /** Read a possibly Parcelable ArrayList Intent extra across Android API levels. */
    @Suppress("DEPRECATION")
    private inline fun <reified T : Parcelable> intentParcelableList(intent: Intent, name: String): List<T> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(name, T::class.java)
        } else {
            // Null entries are dropped, and a missing extra gives an empty list.
            intent.getParcelableArrayListExtra<T>(name)
        }?.filterNotNull().orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate.
        val splash = installSplashScreen()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Channels are created before push registration, so incoming notifications already have a
        // channel to post to.
        chatNotifications.ensureChannels()
        // A condition that is always false lets the splash go on the first drawn frame.
        splash.setKeepOnScreenCondition { false } // dismiss launch splash early
        ensureNotificationPermission()
        pushRegistrar.register()
        pushRegistrar.start()
        // consume exactly once on the FIRST delivery.
        if (savedInstanceState == null && !handleShareIntent(intent)) {
            PendingDeepLink.set(consumeNotificationLink(intent))
        }

        setContent {
            val themeVm: ThemeViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            val langVm: LanguageViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
            val theme by themeVm.theme.collectAsState()
            val mode by themeVm.mode.collectAsState()
            val lang by langVm.language.collectAsState()

            // Keep the app language in sync with the selected one.
            SyncLanguageSideEffect(lang)

            // The app counts as online until the observer emits its first value.
            val onlineState = connectivity.isOnline().collectAsState(initial = true)
            val socketState = realtime.connectionState.collectAsState()
            RalvavikTheme(theme, mode, lang, translator) {
                MainActivityContent(
                    activity = this,
                    onlineState = onlineState,
                    socketState = socketState,
                ) {
                    AppSnackbarScaffold(
                        controller = snackbarController,
                        content = { RalvavikApp() },
                    )
                }
            }
        }
    }
}

/**
 * Persists the chosen language, applies it as the per-app locale and
 * recreates the Activity when it differs from the language that was stored
 * when this composition started, so the UI is rendered again in the new locale.
 */
@Composable
internal fun SyncLanguageSideEffect(language: AppLanguage) {
    val context = LocalContext.current
    // Read once per composition, defaulting to the English code when nothing is stored.
    val appliedAtCreate = remember {
        context
            .getSharedPreferences("lang_prefs_plain", Context.MODE_PRIVATE)
            .getString("code", AppLanguage.EN.code)
    }
    LaunchedEffect(language) {
        context
            .getSharedPreferences("lang_prefs_plain", Context.MODE_PRIVATE)
            .edit()
            .putString("code", language.code)
            .apply()
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(language.code),
        )
        // After recreating, the new composition reads the code just saved, so this check is false
        // and recreation does not repeat; a non-Activity context is never recreated.
        if (language.code != appliedAtCreate) {
            (context as? Activity)?.recreate()
        }
    }
}
