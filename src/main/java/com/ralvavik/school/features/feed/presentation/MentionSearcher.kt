package com.ralvavik.school.features.feed.presentation

import androidx.compose.ui.text.input.TextFieldValue
import com.ralvavik.school.features.feed.domain.model.MentionUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Live @mention autocomplete. Feed it every text change via [onTextChanged]; it works out whether
 * the caret sits inside a `@token` and, once the trimmed query is non-empty, debounces a user
 * search and publishes the suggestions.
 *
 * Handles debounce, in-flight cancellation and dedupe (an identical [MentionToken.query] is
 * ignored). When no token is active the popup is cleared.
 *
 * Each owner constructs one with its own [scope].
 */
class MentionSearcher(
    private val scope: CoroutineScope,
    private val search: suspend (query: String) -> List<MentionUser>,
) {
    private val _state = MutableStateFlow(MentionPopupState())
    val state: StateFlow<MentionPopupState> = _state.asStateFlow()

    private var job: Job? = null
    /**
     * Compared case-insensitively, so "Ann" after "ann" does not search again.
     */
    private var lastQuery: String? = null

    /**
     * Call on every whole-field edit with the full new [value]. Detects the active @token from the
     * caret position and (re)runs the user search once the query is non-empty; an identical
     * in-token query only updates the token so we don't re-query on caret moves that don't touch
     * the token text.
     */
    fun onTextChanged(value: TextFieldValue) {
        // Uses the selection end as the caret, so with a range selected the token is found at its
        // end.
        val token = activeMentionToken(value.text, value.selection.end)
        if (token == null) {
            clear()
            return
        }
        val query = token.query.trim()
        if (query.isEmpty()) {
            job?.cancel()
            // Reset so typing the same query again after emptying the token starts a fresh search.
            lastQuery = null
            _state.value = MentionPopupState(token = token, loading = false, users = emptyList())
            return
        }
        // Same query as before → only refresh the token, keep the rest of the popup.
        if (query.equals(lastQuery, ignoreCase = true)) {
            // Keeps the existing users and searching flag, since the query is unchanged.
            _state.value = _state.value.copy(token = token)
            return
        }
        lastQuery = query
        _state.value = _state.value.copy(token = token, loading = true)
        job?.cancel()
        job = scope.launch {
            // Debounce: a keystroke within 250 ms cancels this job at the delay, so only the last
            // query in a burst is searched.
            delay(250)
            // A failed search shows an empty list of suggestions rather than throwing out of the
            // coroutine.
            val users = runCatching { search(query) }.getOrDefault(emptyList())
            // Only apply if the user hasn't typed past this query in the meantime.
            if (lastQuery.equals(query, ignoreCase = true)) {
                _state.value = _state.value.copy(loading = false, users = users)
            }
        }
    }

    /** Hide the popup and reset all state. */
    fun clear() {
        job?.cancel()
        job = null
        lastQuery = null
        if (_state.value != MentionPopupState()) _state.value = MentionPopupState()
    }
}
