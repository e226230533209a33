/*
 * Dispatches one-argument composer callbacks by selector and casts the value to each branch's
 * type: a trimmed voice File, a Float progress value, the body String or the search query. Each
 * branch writes a copied state. The query branch also replaces the search job.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.launch

/** One-argument composer callbacks: trimmed voice file, progress, body text and search query. */
private class BroadcastTextLambda(
    private val model: BroadcastComposerViewModel,
    private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                val trimmed = value as File
                // Length rounds down to whole seconds with a floor of one, so voiceMs 2500 becomes
                // 2000 and 400 becomes 1000.
                val sec = (model._state.value.voiceMs / 1000).coerceAtLeast(1)
                model.set { it.copy(voiceFile = trimmed, voiceMs = sec * 1000) }
            }
            1 -> {
                val progress = value as Float
                model._state.value = model._state.value.copy(progress = progress)
            }
            2 -> {
                val text = value as String
                // Only the first 4200 characters of the body are kept.
                model._state.value = model._state.value.copy(body = text.take(4200))
            }
            else -> {
                val q = value as String
                model._state.value = model._state.value.copy(query = q)
                // Any earlier search is cancelled first. A query with fewer than two characters
                // after trimming clears the results instead of searching.
                model.searchJob?.cancel()
                if (q.trim().length < 2) {
                    model._state.value = model._state.value.copy(results = emptyList(), searching = false)
                    return
                }
                model.searchJob =
                    model.viewModelScope.launch { model.searchRecipients(q) }
            }
        }
    }
}
