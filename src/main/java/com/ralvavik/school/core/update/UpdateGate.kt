/*
 * Puts the app behind an update screen that is driven by the view model's state. Each collected
 * UpdateUiState picks one of three views: a blocking full-screen page, an optional sheet the user
 * can dismiss, or a release-notes sheet shown after the update. User actions go back through
 * vm.manager, and results from the intent-sender flow reach it through an activity-result
 * launcher. Each resume starts a check, and a stream of string events is shown as toasts. The page
 * and both sheets share Notes, Actions and PrimaryButton, which draw the notes, the download
 * progress and the buttons from that same state.
 */
package com.ralvavik.school.core.update

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Celebration
import androidx.compose.material.icons.rounded.SystemUpdate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/** Read the persisted app language code, defaulting to "en". */
internal fun langOf(ctx: Context): String =
    ctx.getSharedPreferences("lang_prefs_plain", Context.MODE_PRIVATE).getString("code", "en") ?: "en"

/**
 * Returns null for a null, zero or negative size, so callers can drop the label. Otherwise it
 * gives megabytes to one decimal: 5_242_880 bytes is "5.0 MB". The format uses the default locale,
 * so the decimal separator can differ.
 */
private fun sizeLabel(bytes: Long?): String? =
    bytes?.takeIf { it > 0 }?.let { "%.1f MB".format(it / (1024.0 * 1024.0)) }

/**
 * Update flow shown over the app:
 *  - required updates open a non-dismissable page so the user must install before continuing;
 *  - optional ones appear as a sheet;
 *  - after an update, a "What's new" sheet lists the changes.
 */
@Composable
fun UpdateGate(vm: UpdateViewModel = hiltViewModel()) {
    // Every branch below reads only this snapshot. Each emission of the state flow causes a
    // recomposition.
    val st by vm.state.collectAsState()
    val context = LocalContext.current
    // This is null when the composition's context is not an Activity. In that case onUpdate and
    // the onResume call do nothing.
    val activity = context as? Activity

    // The launcher is registered during composition, before any update can start. Its result code
    // goes to onPlayResult, which is how the manager learns the outcome of the flow it launched.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { res ->
        vm.manager.onPlayResult(res.resultCode)
    }
    // startUpdate needs both the Activity and the launcher, so the update can only be started from
    // here.
    val onUpdate: () -> Unit = { activity?.let { vm.manager.startUpdate(it, launcher) } }

    // Re-check for updates whenever the screen resumes.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on lifecycleOwner, so a new owner gets a fresh observer. onDispose
    // removes the old observer so it does not outlive this composition.
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME is handled, and that includes the first resume after the gate is
        // composed.
        val obs = LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_RESUME) {
                // The language is read from preferences on every resume, so a language changed
                // elsewhere is passed to the next check.
                vm.manager.check(lang = langOf(context))
                activity?.let { vm.manager.onResume(it) }
            }
        }
        lifecycleOwner.lifecycle.addObserver(obs)
        onDispose { lifecycleOwner.lifecycle.removeObserver(obs) }
    }

    // One-shot update events shown as toasts (fallback texts resolved during composition).
    val msgUpToDate = tr("update.up_to_date", "You have the latest version")
    val msgFailed = tr("update.failed", "Update failed: %s")
    // The Unit key starts the collector once, and it lives as long as UpdateGate stays composed.
    // The lambda keeps the two messages from the first composition, so a later language change
    // does not change the toast text.
    LaunchedEffect(Unit) {
        // Any event other than "up_to_date" is treated as failure text and put into %s. For
        // example, the event "timeout" shows "Update failed: timeout" as a long toast.
        vm.manager.events.collect { ev ->
            if (ev == "up_to_date") Toast.makeText(context, msgUpToDate, Toast.LENGTH_SHORT).show()
            else Toast.makeText(context, String.format(msgFailed, ev), Toast.LENGTH_LONG).show()
        }
    }

    when {
        // A forced update takes priority, so the optional sheet never shows at the same time as
        // the blocking page.
        st.forced -> ForcedPage(st, onUpdate)
        // A swipe-away or outside tap while busy only hides the sheet; otherwise it counts as
        // Later. The Later button always calls later directly.
        st.showSheet && st.available -> OptionalSheet(st, onUpdate, vm.manager::later, { if (st.busy) vm.manager.hideSheet() else vm.manager.later() })
    }

    // The release-notes sheet is held back only while an update is forced. It can therefore be
    // composed together with the optional sheet.
    st.whatsNewVersion?.let { v ->
        if (!st.forced) WhatsNewSheet(v, st.whatsNewNotes, vm.manager::dismissWhatsNew)
    }
}

// ── Forced / required — full page (no escape) ──────────────────────────────────

@Composable
private fun ForcedPage(st: UpdateUiState, onUpdate: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended
    // Nothing is composed until the update info is present.
    val info = st.info ?: return

    // Block back; the page itself is the only way forward.
    BackHandler(enabled = true) {}

    // The full-size background plus a clickable with no indication takes every tap, so nothing
    // underneath can react while the page is shown.
    Box(
        Modifier.fillMaxSize().background(scheme.background)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}, // swallow taps
        contentAlignment = Alignment.TopStart,
    ) {
        // Scrolling keeps long notes and the buttons reachable on short screens. The inset padding
        // keeps the content clear of the status and navigation bars.
        Column(
            Modifier.fillMaxSize()
                .statusBarsPadding().navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(36.dp))
            Box(
                Modifier.size(104.dp).clip(CircleShape)
                    .background(Brush.linearGradient(listOf(scheme.primary, scheme.secondary))),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.SystemUpdate, null, Modifier.size(50.dp), tint = Color.White)
            }
            Spacer(Modifier.height(24.dp))
            Text(
                tr("update.required", "Update required"),
                color = ext.inkStrong, fontSize = 24.sp, fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(10.dp))
            // The positional placeholders let a translation reorder its two values. The literal
            // string fills %1$s and latestName fills %2$s.
            Text(
                String.format(
                    tr("update.required_body", "This version (%1\$s) is no longer supported. Update to %2\$s to continue."),
                    "2.3.63", info.latestName,
                ),
                color = ext.inkSub, fontSize = 14.5.sp, textAlign = TextAlign.Center, lineHeight = 21.sp,
            )
            Spacer(Modifier.height(22.dp))
            // The width is capped at 520dp so the card does not stretch on wide screens. Actions
            // below uses the same cap.
            Notes(info.notes, Modifier.widthIn(max = 520.dp))
            Spacer(Modifier.height(28.dp))
            // A null secondaryLabel means there is no Later action. This is also the condition
            // under which Actions adds the size line under the button.
            Actions(st, tr("update.now", "Update now"), onUpdate, secondaryLabel = null, onSecondary = {}, modifier = Modifier.widthIn(max = 520.dp))
        }
    }
}

// ── Optional — bottom sheet ────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OptionalSheet(st: UpdateUiState, onUpdate: () -> Unit, onLater: () -> Unit, onDismiss: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended
    // Like the forced page, this draws nothing until info is present.
    val info = st.info ?: return
    // skipPartiallyExpanded makes the sheet open straight to its full height, with no half-open
    // stop.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = scheme.background,
    ) {
        Column(
            Modifier.fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Header
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(52.dp).clip(RoundedCornerShape(16.dp))
                        .background(Brush.linearGradient(listOf(scheme.primary, scheme.secondary))),
                    contentAlignment = Alignment.Center,
                ) { Icon(Icons.Rounded.SystemUpdate, null, Modifier.size(26.dp), tint = Color.White) }
                Spacer(Modifier.width(14.dp))
                Column(Modifier.weight(1f)) {
                    Text(tr("update.available", "New version available"), color = ext.inkStrong, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    val version = "2.3.63  →  ${info.latestName}"
                    // listOfNotNull drops a missing size, so there is no trailing separator. With
                    // a 12_582_912-byte APK and no Play installer, the line ends with "  ·  12.0
                    // MB".
                    val size = if (st.installer == "play") null else sizeLabel(info.apkSize)   // no size for Play installs
                    Text(
                        listOfNotNull(version, size).joinToString("  ·  "),
                        color = ext.inkHint, fontSize = 12.5.sp, fontWeight = FontWeight.Medium,
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            Notes(info.notes)
            Spacer(Modifier.height(18.dp))
            // Actions hides "Later" while busy. Dismissing the sheet then only hides it.
            Actions(st, tr("update.now", "Update now"), onUpdate, secondaryLabel = tr("update.later", "Later"), onSecondary = onLater)
        }
    }
}

// ── Post-update “What's new” — bottom sheet ────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WhatsNewSheet(version: String, notes: String?, onDismiss: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = scheme.background,
    ) {
        Column(
            Modifier.fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier.size(64.dp).clip(CircleShape).background(Color(0xFF16A34A).copy(alpha = 0.14f)),
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.Rounded.Celebration, null, Modifier.size(32.dp), tint = Color(0xFF16A34A)) }
            Spacer(Modifier.height(12.dp))
            Text(
                String.format(tr("update.updated_to", "Updated to %s"), version),
                color = ext.inkStrong, fontSize = 19.sp, fontWeight = FontWeight.Bold,
            )
            // Checking here also skips the spacer, so a blank note does not leave an empty gap
            // above the button.
            if (!notes.isNullOrBlank()) { Spacer(Modifier.height(14.dp)); Notes(notes) }
            Spacer(Modifier.height(18.dp))
            // busy is fixed at false, so this button never shows a spinner and is always
            // clickable.
            PrimaryButton(label = tr("update.great", "Great"), busy = false, onClick = onDismiss)
        }
    }
}

// ── Shared pieces ───────────────────────────────────────────────────────────────

@Composable
private fun Notes(notes: String?, modifier: Modifier = Modifier) {
    // Returning before any layout means callers never get an empty notes card.
    if (notes.isNullOrBlank()) return
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The padding comes before heightIn, so the 260dp cap applies to the content area and the card
    // can reach about 288dp in total. heightIn comes before verticalScroll so the content scrolls
    // inside a bounded box.
    Column(
        modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
            .background(if (ext.isDark) ext.glassFill else ext.cardElevated)
            .border(1.dp, scheme.outlineVariant.copy(alpha = 0.6f), RoundedCornerShape(16.dp))
            .padding(14.dp)
            .heightIn(max = 260.dp)                                  // never runs off-screen
            .verticalScroll(rememberScrollState()),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.AutoAwesome, null, Modifier.size(16.dp), tint = scheme.primary)
            Spacer(Modifier.width(6.dp))
            Text(
                tr("update.whats_new", "What's new"),
                color = scheme.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.8.sp,
            )
        }
        Spacer(Modifier.height(8.dp))
        // The lookbehind splits after . ! ? or ؟ followed by whitespace, keeping the punctuation,
        // or at any run of newlines. For example, "Fixed login. Faster sync!\nNew theme" becomes
        // three bullets: "Fixed login.", "Faster sync!" and "New theme".
        val points = notes.split(Regex("(?<=[.!؟?])\\s+|\\n+")).map { it.trim() }.filter { it.isNotEmpty() }
        for (p in points) {
            Row(Modifier.padding(vertical = 3.dp), verticalAlignment = Alignment.Top) {
                Text("•", color = scheme.primary, fontSize = 14.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.width(8.dp))
                Text(p, color = ext.inkStrong, fontSize = 13.5.sp, lineHeight = 19.sp)
            }
        }
    }
}

@Composable
private fun Actions(
    st: UpdateUiState,
    primaryLabel: String,
    onPrimary: () -> Unit,
    secondaryLabel: String?,
    onSecondary: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        // Downloading shows a percent label and a determinate bar. Verifying shows an
        // indeterminate bar. NeedsPermission and Failed show coloured hint text. Idle adds nothing
        // above the button.
        when (val d = st.download) {
            is DownloadState.Downloading -> {
                // The %d placeholder takes the integer percent, and "%%" prints a literal percent
                // sign: 42 gives "Downloading… 42%". The bar below maps the same value to 0.42.
                Text(
                    String.format(tr("update.downloading", "Downloading… %d%%"), d.percent),
                    color = ext.inkSub, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                )
                LinearProgressIndicator(
                    progress = { d.percent / 100f },
                    modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(8.dp)),
                    color = scheme.primary, trackColor = ext.glassBorder,
                )
            }
            is DownloadState.Verifying -> LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(8.dp)),
                color = scheme.primary, trackColor = ext.glassBorder,
            )
            is DownloadState.NeedsPermission -> Text(
                tr("update.allow_install", "Allow installing updates for Northwind Learning, then tap Install."),
                color = Color(0xFFB45309), fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            )
            is DownloadState.Failed -> Text(
                String.format(tr("update.failed", "Update failed: %s"), d.message),
                color = Color(0xFFDC2626), fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            )
            DownloadState.Idle -> Unit
        }

        // Only the label changes to Install when permission is needed. The same onPrimary callback
        // runs, so the manager decides what a tap does in that state.
        val label = if (st.download is DownloadState.NeedsPermission) tr("update.install", "Install") else primaryLabel
        PrimaryButton(label = label, busy = st.busy, onClick = onPrimary)

        // The secondary action is removed while busy, so the user cannot choose Later during a
        // download or verification.
        if (secondaryLabel != null && !st.busy) {
            Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable(onClick = onSecondary).padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
                Text(secondaryLabel, color = ext.inkSub, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        // Size line, only without a secondary action and for non-Play installs.
        val info = st.info
        // The size appears here only when there is no secondary action and the installer is not
        // Play, which means the forced page. The optional sheet shows the size in its header
        // instead. For example, "Version 4.1 · 3.5 MB".
        val size = if (secondaryLabel == null && st.installer != "play") sizeLabel(info?.apkSize) else null
        if (size != null) {
            Text(
                String.format(tr("update.size", "Version %1\$s · %2\$s"), info?.latestName ?: "", size),
                color = ext.inkHint, fontSize = 12.sp,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
        }
    }
}

/**
 * Draws a full-width gradient button. While busy, taps are turned off and a spinner replaces the
 * label, so repeated taps cannot start a second update while one is in progress.
 */
@Composable
private fun PrimaryButton(label: String, busy: Boolean, onClick: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    Box(
        Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(16.dp))
            .background(Brush.linearGradient(listOf(scheme.primary, scheme.secondary)))
            .clickable(enabled = !busy, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (busy) CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 2.5.dp)
        else Text(label, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
