/*
 * Loads the signed-in user's full receipt and publishes it as one ReceiptsUiState stream. A load
 * starts once on construction and again on each refresh. Each load reads the current user once
 * from the session and fetches through the repository. It then replaces the whole state with
 * either the data or an error code and message.
 */
package com.ralvavik.school.features.receipts.presentation

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "Receipts"

@HiltViewModel
class ReceiptsViewModel @Inject constructor(
    private val repo: ReceiptsRepository,
    private val session: SessionManager,
) : ViewModel() {
    private val _state = MutableStateFlow(ReceiptsUiState())
    val state = _state.asStateFlow()

    init {
        load()
    }

    fun refresh() = load()

    private fun load(): Job =
        viewModelScope.launch {
            // Replaces the whole state but keeps data from the previous load, so errors are
            // cleared while loading.
            _state.value = ReceiptsUiState(loading = true, data = _state.value.data)
            // first() takes only the current user value and stops collecting, so later session
            // changes do not trigger a reload.
            val user = session.user.first()
            if (user == null) {
                Log.w(TAG, "load: no user")
                // Unlike the loading state, this drops any previously loaded data.
                _state.value = ReceiptsUiState(loading = false, errorCode = ErrorCode.NO_USER)
                return@launch
            }
            try {
                val data = repo.getFullByUserId(user.id)
                _state.value = ReceiptsUiState(loading = false, data = data)
            } catch (e: IOException) {
                // Network IO failures are caught before the general case and always map to
                // NO_INTERNET.
                Log.e(TAG, "load: io", e)
                _state.value = ReceiptsUiState(
                    loading = false,
                    errorCode = ErrorCode.NO_INTERNET,
                    errorRaw = e.toUserMessage(),
                )
            } catch (e: Exception) {
                Log.e(TAG, "load: failed", e)
                // Other failures are classified by their message, ignoring case: a message
                // containing "HTTP" or "server" gives SERVER_ERROR. Anything else, including a
                // null message, gives UNKNOWN. For example, "Http 500" becomes SERVER_ERROR.
                val code = when {
                    (e.message ?: "").contains("HTTP", true) -> ErrorCode.SERVER_ERROR
                    (e.message ?: "").contains("server", true) -> ErrorCode.SERVER_ERROR
                    else -> ErrorCode.UNKNOWN
                }
                _state.value = ReceiptsUiState(
                    loading = false,
                    errorCode = code,
                    errorRaw = e.toUserMessage(),
                )
            }
        }
}
