/*
 * Renders a pair of round overlay buttons that save a media URL to the device or share it, and
 * shows progress while the work runs. Both buttons read and write one MediaSaveState. A click is
 * ignored while that state is active; otherwise it sets its own busy or sharing flag, resets
 * percent to 0, and launches the MediaSaver call in the state's coroutine scope. The progress
 * callback writes percent, which RoundButton draws as a ring. When the call returns, the flag and
 * percent are cleared, the outcome is passed to report, and a toast shows the result.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.core.media.MediaActionReporter
import com.ralvavik.school.core.media.MediaFiles
import com.ralvavik.school.localization.tr

import kotlinx.coroutines.launch

import androidx.compose.runtime.rememberCoroutineScope

/**
 * Keys the remembered state on the composition's coroutine scope, so a new scope yields a fresh
 * MediaSaveState instead of one that holds a stale scope.
 */
@Composable
fun rememberMediaSaveState(): MediaSaveState {
    val scope = rememberCoroutineScope()
    return remember(scope) { MediaSaveState(scope) }
}

/**
 * زرَّان فوق الوسائط: حفظ في الجهاز + مشاركة، مع تقرير نتيجة كل عملية.
 * لا تبدأ عملية جديدة ما دامت أخرى نشطة في نفس الحالة.
 */
@Composable
fun MediaSaveButtons(
    url: String,
    fileName: String?,
    type: UiAttachmentType,
    modifier: Modifier = Modifier,
    state: MediaSaveState = rememberMediaSaveState(),
) {
    val context = LocalContext.current
    // Resolved during composition and captured by the launched coroutine, which only substitutes
    // the failure reason for the %s placeholder.
    val failMsg = tr("chat.media.save_failed", "Could not save: %s")
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SaveMediaButton(state, tr("chat.action.save_device", "Save to device"), url, fileName, type)
        Spacer(Modifier.width(10.dp))
        RoundButton(
            busy = state.sharing,
            percent = state.percent,
            icon = Icons.Rounded.Share,
            label = tr("chat.action.share_media", "Share"),
        ) {
            // Guards against overlapping actions: the save button checks the same state, so a tap
            // on either button while state.active holds starts nothing.
            if (state.active) return@RoundButton
            state.sharing = true
            state.percent = 0f
            state.scope.launch {
                // Checked before the share runs, so fromCache tells whether the file was already
                // cached when the action began rather than after it.
                val cached = MediaFiles.cached(context, url) != null
                val t0 = System.currentTimeMillis()
                val r = MediaSaver.share(context, url, fileName) {
                    state.percent = it
                }
                // The flag and percent are reset once the call returns, whatever the result, which
                // returns the button to its icon.
                state.sharing = false
                state.percent = 0f
                report(context, url, "share", r, cached, t0)
                // Share shows a toast only on failure; a successful share stays silent.
                if (r is MediaSaver.Result.Failed) {
                    Toast.makeText(context, failMsg.replace("%s", r.reason),
                        Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

/** The round "save to device" button of [MediaSaveButtons]: saves [url] through [MediaSaver] and toasts where it landed. */
@Composable
fun SaveMediaButton(
    state: MediaSaveState,
    label: String,
    url: String,
    fileName: String? = null,
    type: UiAttachmentType = UiAttachmentType.VIDEO,
) {
    val context = LocalContext.current
    val savedMsg = tr("chat.media.saved", "Saved to %s")
    val failMsg = tr("chat.media.save_failed", "Could not save: %s")
    RoundButton(
        busy = state.busy,
        percent = state.percent,
        icon = Icons.Rounded.Download,
        label = label,
    ) {
        if (state.active) return@RoundButton
        state.busy = true
        state.percent = 0f
        state.scope.launch {
            val cached = MediaFiles.cached(context, url) != null
            val t0 = System.currentTimeMillis()
            // The callback receives a fraction, and RoundButton switches to the determinate ring
            // only once this value is above 0.
            val r = MediaSaver.save(context, url, fileName, type) {
                state.percent = it
            }
            state.busy = false
            state.percent = 0f
            report(context, url, "save", r, cached, t0)
            // The when covers both Saved and Failed, so every save ends with exactly one toast,
            // for example "Saved to %s" with r.where put in place of %s.
            val msg = when (r) {
                is MediaSaver.Result.Saved -> savedMsg.replace("%s", r.where)
                is MediaSaver.Result.Failed -> failMsg.replace("%s", r.reason)
            }
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
    }
}

/** تقرير وصفي عن نتيجة العملية. */
private fun report(
    context: android.content.Context,
    url: String,
    action: String,
    r: MediaSaver.Result,
    cached: Boolean,
    t0: Long,
) {
    // bytes looks the cache up again after the action, so it can be non-null even when fromCache
    // is false. ms is the wall-clock time elapsed since t0, taken just before the MediaSaver call.
    MediaActionReporter.report(
        context = context,
        url = url,
        action = action,
        ok = r is MediaSaver.Result.Saved,
        error = (r as? MediaSaver.Result.Failed)?.reason,
        bytes = MediaFiles.cached(context, url)?.length(),
        fromCache = cached,
        ms = System.currentTimeMillis() - t0,
    )
}

@Composable
private fun RoundButton(
    busy: Boolean,
    percent: Float,
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(42.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Chooses the content in order: a determinate ring with a number when busy and percent >
        // 0, a small indeterminate spinner when busy but percent is still 0, and the icon
        // otherwise.
        when {
            busy && percent > 0f -> {
                // حلقة تقدّم مع النسبة المئوية.
                CircularProgressIndicator(
                    progress = { percent },
                    modifier = Modifier.size(34.dp),
                    color = Color.White,
                    strokeWidth = 2.5.dp,
                    trackColor = Color.White.copy(alpha = 0.25f),
                )
                // Shows the whole percent truncated toward zero with no percent sign; for example,
                // 0.427 gives 42.7, which displays as 42.
                Text(
                    text = "${(percent * 100).toInt()}",
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            busy -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            }
            else -> {
                Icon(
                    imageVector = icon,
                    contentDescription = label,
                    modifier = Modifier.padding(9.dp),
                    tint = Color.White,
                )
            }
        }
    }
}
