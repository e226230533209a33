package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import com.ralvavik.school.features.livelesson.data.LiveLessonBackend
import com.ralvavik.school.features.livelesson.data.LlAnswer

/**
 * The "go live" affordance's availability, one round trip per
 * (class, subject) pair, cached in-memory per ViewModel lifetime.
 *
 * [LiveStartChip] re-runs [fetch] every 60s while its host is at least
 * RESUMED, so the chip learns when starting becomes possible mid-session.
 */
class LiveStartViewModel(private val api: LiveLessonBackend) : ViewModel() {
    /** `null` value for a pair means "checked, can't start"; a pair with no
     *  entry yet is "not yet checked". */
    val answers: SnapshotStateMap<Pair<Int, Int>, LlCanStart?> = mutableStateMapOf()

    /** Pairs already known to be not available ŌĆö a plain set keeps the "don't
     *  ask the server again on every tick" bookkeeping out of the observable
     *  [answers] map. */
    val off = mutableSetOf<Pair<Int, Int>>()

    /**
     * Runs the availability probe for [classGroupId]/[subjectId]. Short-circuits
     * for a pair already known to be not-available ŌĆö the chip's poll calls this
     * on every tick regardless, so the dedupe has to live here rather than in
     * the caller.
     */
    suspend fun fetch(classGroupId: Int, subjectId: Int) {
        // Pairs compare by value, so the same ids always hit the same entry in both answers and
        // off.
        val key = classGroupId to subjectId
        // A pair in off makes no network call, so its null entry in answers stays as last written.
        if (key in off) return
        // An Ok answer overwrites any earlier null, so a pair that failed transiently can turn
        // startable on a later tick.
        when (val answer = api.canStart(classGroupId, subjectId)) {
            is LlAnswer.Ok -> answers[key] = answer.value
            // Not offered for this pair, so the chip stays shaded for good.
            is LlAnswer.NotAvailable -> {
                answers[key] = null
                off += key
            }
            // Any other answer isn't marked `off`: a transient failure would
            // otherwise lock the chip out for the whole ViewModel lifetime, so
            // the next tick probes again.
            else -> answers[key] = null
        }
    }
}
