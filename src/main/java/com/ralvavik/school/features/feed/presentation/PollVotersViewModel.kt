package com.ralvavik.school.features.feed.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.feed.data.repository.FeedRepository
import com.ralvavik.school.network.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PollVotersViewModel @Inject constructor(
    private val repo: FeedRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(PollVotersUiState())
    val state: StateFlow<PollVotersUiState> = _state.asStateFlow()

    /**
     * Loads the voters of one poll option. A second call is ignored while
     * the same (pollId, optionId) is still loading.
     */
    fun load(pollId: Int, optionId: Int) {
        val cur = _state.value
        // Only an in-flight load of the same option is skipped; a finished one loads again.
        if (cur.pollId == pollId && cur.optionId == optionId && cur.loading) {
            return
        }
        // A fresh state drops the previous option's voters and error, and its ids let a pending
        // result see that it is stale.
        _state.value = PollVotersUiState(pollId = pollId, optionId = optionId, loading = true)
        viewModelScope.launch {
            val res = repo.getPollVoters(pollId, optionId)
            // Race guard — only apply the result if a different option
            // wasn't requested while we were waiting.
            if (_state.value.pollId != pollId || _state.value.optionId != optionId) return@launch
            // Other ApiResult kinds only end loading; a blank error message falls back to a fixed
            // text.
            _state.value = when (res) {
                is ApiResult.Success -> _state.value.copy(loading = false, voters = res.data, error = null)
                is ApiResult.Error   -> _state.value.copy(loading = false, error = res.message.ifBlank { "Could not load voters" })
                else                 -> _state.value.copy(loading = false)
            }
        }
    }

    /** Resolves a media path via the repository; null or blank paths yield null. */
    fun resolveUrl(path: String?): String? {
        // Blank paths never reach the repository.
        if (path.isNullOrBlank()) return null
        return repo.resolveMediaUrl(path)
    }
}
