/*
 * Receives each value a flow emits, casts it to a message type chosen by kind, turns it into
 * display text and shows that text in a snackbar on the given host state. Keyed messages are
 * resolved through the shared keyTexts map when they arrive.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.teacherplan.presentation.PlanEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Turns screen events into snackbar messages, resolving keyed texts first.
class MyPointsEventCollector(
    private val scope: CoroutineScope,
    private val keyTexts: MutableState<Map<String, String>>,
    private val snackbar: SnackbarHostState,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * The cast depends on kind: 0 expects PointsMessage, any other value expects PlanEvent; a
     * mismatched value throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val msg = value as PointsMessage
                // The map is read again for each event, so texts put into keyTexts later only
                // affect later events; a missing key yields the message's own fallback text.
                val text =
                    when (msg) {
                        is PointsMessage.Key -> keyTexts.value[msg.key] ?: msg.fallback
                        is PointsMessage.Text -> msg.text
                    }
                // Launching on scope lets emit return at once instead of suspending until the
                // snackbar is dismissed, so the upstream flow is not held up while messages wait
                // in the host's queue.
                scope.launch {
                    snackbar.showSnackbar(text)
                }
            }
            // Kind 1 and every other non-zero kind run the same PlanEvent path.
            1 -> {
                val e = value as PlanEvent
                val text =
                    when (e) {
                        is PlanEvent.Key -> keyTexts.value[e.key] ?: e.fallback
                        is PlanEvent.Text -> e.text
                    }
                scope.launch {
                    snackbar.showSnackbar(text)
                }
            }
            else -> {
                val e = value as PlanEvent
                val text =
                    when (e) {
                        is PlanEvent.Key -> keyTexts.value[e.key] ?: e.fallback
                        is PlanEvent.Text -> e.text
                    }
                scope.launch {
                    snackbar.showSnackbar(text)
                }
            }
        }
    }
}
