package com.ralvavik.school.features.chatcommon.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.chat.MessageInfoKind
import com.ralvavik.school.core.chat.MessageInfoRepository
import com.ralvavik.school.network.ApiResult
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Owns the message-info sheet state.
 *
 * - [open] (re)points the sheet at a `(kind, messageId)` and loads it, or refreshes the
 *   existing target when called again.
 * - [refresh] re-fetches the current target without repointing.
 *
 * Previous `info` is kept on error so a transient failure doesn't blank a sheet that
 * already rendered. The only exception is a `403` ([MessageInfoUiState.forbidden]), where
 * the screen switches to a forbidden state instead of continuing to show recipient-detail data.
 */
class MessageInfoViewModel @Inject constructor(
    private val repo: MessageInfoRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(MessageInfoUiState())
    val state: StateFlow<MessageInfoUiState> = _state.asStateFlow()

    private var job: Job? = null

    fun open(kind: MessageInfoKind, messageId: Int) {
        val current = _state.value
        // Reopening the same target keeps the current state, so the sheet stays rendered while
        // refresh reloads it.
        if (current.kind != kind || current.messageId != messageId) {
            // Cancel before resetting. Otherwise the isActive guard in refresh would see the old
            // load still running and skip loading the new target.
            job?.cancel()
            // A fresh state drops the previous message's info, error and forbidden flag, so they
            // never show under the new target.
            _state.value = MessageInfoUiState(kind = kind, messageId = messageId)
        }
        refresh()
    }

    /**
     * Re-fetches the currently-open message (no-op if nothing is open, or if a load is
     * already in flight so back-to-back calls can't pile up concurrent requests).
     */
    fun refresh() {
        val current = _state.value
        val kind = current.kind ?: return
        val messageId = current.messageId
        // A call made during a load is dropped, not queued. Because the kind check comes first, a
        // call on an unopened sheet returns without setting isLoading.
        if (job?.isActive == true) return
        _state.update { it.copy(loading = true) }
        job = viewModelScope.launch {
            val result = repo.load(kind, messageId)
            // Drop the result if a different message was opened/refreshed in the meantime.
            val latest = _state.value
            if (latest.kind != kind || latest.messageId != messageId) return@launch
            // Any result that is neither Success nor Error only clears isLoading and leaves info
            // and error untouched.
            _state.value = when (result) {
                is ApiResult.Success -> latest.copy(
                    loading = false,
                    info = result.data,
                    error = null,
                    forbidden = false,
                )
                is ApiResult.Error -> {
                    // A 403 drops previously-loaded detail data; other errors keep a
                    // previously-rendered sheet's data intact.
                    val forbidden = result.code == HttpURLConnection.HTTP_FORBIDDEN
                    latest.copy(
                        loading = false,
                        info = if (forbidden) null else latest.info,
                        error = result.message.ifBlank { "Could not load message info" },
                        forbidden = forbidden,
                    )
                }
                else -> latest.copy(loading = false)
            }
        }
    }
}
