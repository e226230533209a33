@file:JvmName("LiveStartViewModelKt")

package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay

/**
 * The "go live" chip for one (class, subject) pair. Re-runs
 * [LiveStartViewModel.fetch] every 60 seconds for as long as the host is at
 * least [Lifecycle.State.RESUMED]; the loop cancels when the host backgrounds
 * or the chip leaves the composition.
 */
@Composable
fun LiveStartChip(
    classGroupId: Int,
    subjectId: Int,
    onClick: () -> Unit,
    modifier: Modifier,
    vm: LiveStartViewModel,
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keying on the ids restarts the poll for a new pair; without them, a recomposed chip would
    // keep probing the old one.
    LaunchedEffect(lifecycle, classGroupId, subjectId) {
        // The block restarts on every return to RESUMED, so fetch runs at once on each resume, not
        // 60 seconds later.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            while (true) {
                vm.fetch(classGroupId, subjectId)
                delay(60_000)
            }
        }
    }
    AssistChip(
        onClick = onClick,
        label = { Text("Live") },
        modifier = modifier,
        // Enabled only while the last answer for this pair allows a start.
        enabled = vm.answers[classGroupId to subjectId]?.allowed == true,
    )
}
