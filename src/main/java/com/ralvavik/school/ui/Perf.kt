/*
 * Holds app-wide UI helpers in one object: a volatile lowEnd flag that other code reads to pick
 * cheaper rendering, a lazily built label icon cached in a public nullable field, a composable
 * layout that stacks its children, and a helper that hands a delayed call reminder to WorkManager.
 * The pieces share no state beyond the object's fields. The icon cache needs no set-up call,
 * because the first read of label fills it.
 */
package com.ralvavik.school.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.ralvavik.school.features.calls.call.CallReminder
import java.util.concurrent.TimeUnit

// Runtime "low-end device" switch, readable anywhere (no composition needed). When set, GPU-heavy
// effects — elevation shadows, infinite animations — fall back to cheap clip/static equivalents.
object Perf {
    /**
     * Volatile, so a write on one thread is seen by readers on other threads, such as composition
     * and background code, without locking.
     */
    @Volatile var lowEnd = false

    // Icons.Rounded.Label glyph (capsule with a pointed right edge), built once and cached.
    var _label: ImageVector? = null
    val label: ImageVector
        get() {
            // Returns the cached vector once built; two threads reading at once may each build an
            // equal vector, and the later assignment is kept.
            _label?.let { return it }
            val v = ImageVector.Builder("Rounded.Label", 24.dp, 24.dp, 24f, 24f).apply {
                path(fill = SolidColor(Color.Black)) {
                    moveTo(17.63f, 5.84f)
                    curveTo(17.27f, 5.33f, 16.67f, 5.0f, 16.0f, 5.0f)
                    lineTo(5.0f, 5.01f)
                    curveTo(3.9f, 5.01f, 3.0f, 5.9f, 3.0f, 7.0f)
                    verticalLineToRelative(10.0f)
                    curveToRelative(0.0f, 1.1f, 0.9f, 1.99f, 2.0f, 1.99f)
                    lineTo(16.0f, 19.0f)
                    curveToRelative(0.67f, 0.0f, 1.27f, -0.33f, 1.63f, -0.84f)
                    lineToRelative(3.96f, -5.58f)
                    curveToRelative(0.25f, -0.35f, 0.25f, -0.81f, 0.0f, -1.16f)
                    lineToRelative(-3.96f, -5.58f)
                    close()
                }
            }.build()
            _label = v
            return v
        }

    @Composable
    fun SimpleLayout(
        modifier: Modifier = Modifier,
        content: @Composable () -> Unit,
    ) {
        // Every child is measured with the incoming constraints unchanged and placed at (0, 0), so
        // children overlap and later ones draw on top. The layout sizes itself to the maximum
        // constraints whatever its children measure.
        Layout(content, modifier) { measurables, constraints ->
            layout(constraints.maxWidth, constraints.maxHeight) {
                measurables.fastForEach { measurable ->
                    val measured = measurable.measure(constraints)
                    measured.place(0, 0)
                }
            }
        }
    }

    // Schedules a one-off call reminder for the peer after delayMinutes; a reminder already
    // pending for the same peer is kept.
    fun schedule(context: Context, peerUserId: Int, peerName: String, delayMinutes: Int) {
        // Non-positive ids or delays schedule nothing; for example, delayMinutes = 0 returns
        // before any request is built.
        if (peerUserId <= 0 || delayMinutes <= 0) return
        val request = OneTimeWorkRequestBuilder<CallReminder.Worker>()
            .setInitialDelay(delayMinutes.toLong(), TimeUnit.MINUTES)
            .setInputData(workDataOf("peerUserId" to peerUserId, "peerName" to peerName))
            .addTag("call_reminder")
            .build()
        // Any exception from getting or using WorkManager is discarded, so the caller gets no
        // signal that scheduling failed.
        runCatching {
            // A unique name per peer combined with KEEP means that a second call for peer 42,
            // while call_reminder_42 is still pending, leaves the first request in place.
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniqueWork("call_reminder_$peerUserId", ExistingWorkPolicy.KEEP, request)
        }
    }
}
