/*
 * Loads certificates into an observable UI state when the ViewModel is constructed and again on
 * each refresh. A context pair read once at construction picks the source: a non-null first
 * element fetches by external code, otherwise the current session user's id is used. Each load
 * first resets state to loading, then ends with either the items or an ErrorCode, with I/O
 * failures and other exceptions mapped separately.
 */
package com.ralvavik.school.features.certificates.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.certificates.data.repository.CertificatesRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "Certificates"

class CertificatesViewModel @Inject constructor(
    private val repo: CertificatesRepository,
    private val session: SessionManager
) : ViewModel() {
    private val _state = MutableStateFlow(CertificatesUiState())
    val state: StateFlow<CertificatesUiState> = _state.asStateFlow()
    // ✅ Context consumed once at ViewModel construction
    private val initialContext = CertificatesContext.consume()
    private val overrideCode: String? = initialContext.first
    /**
     * Exposed for the UI to read; load never uses this second element of the context pair.
     */
    val viewingFor: String? = initialContext.second
    private var loadJob: Job? = null

    init {
        load()
    }

    fun refresh() = load()

    /**
     * Each call starts a new coroutine that cancels the previous load and records itself, so a
     * refresh during a slow fetch stops the older request from writing state later.
     */
    private fun load() = viewModelScope.launch {
        loadJob?.cancel()
        loadJob = coroutineContext[Job]
        // A fresh state drops earlier items and errors while loading.
        _state.value = CertificatesUiState(loading = true)

        try {
            val certificates = when {
                // ✅ Override explicitly wins
                overrideCode != null -> {
                    repo.getByExternalCode(overrideCode)
                }
                else -> {
                    // Takes only the current user value instead of collecting the flow, so later
                    // session changes do not trigger a reload.
                    val user = session.user.first()
                    if (user == null) {
                        Log.w(TAG, "load: no user")
                        _state.value = CertificatesUiState(
                            loading = false,
                            errorCode = ErrorCode.NO_USER
                        )
                        return@launch
                    }
                    repo.getByUserId(user.id)
                }
            }

            _state.value = CertificatesUiState(
                loading = false,
                items = certificates
            )

        } catch (e: IOException) {
            Log.e(TAG, "load: io", e)
            _state.value = CertificatesUiState(
                loading = false,
                errorCode = ErrorCode.NO_INTERNET,
                errorRaw = e.toUserMessage()
            )
        } catch (e: CancellationException) {
            // Rethrown so cancellation by a newer load or by the ViewModel being cleared is not
            // reported as UNKNOWN.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "load: failed", e)
            val code = when {
                // Case-insensitive match: a message like "HTTP 500" or "Internal Server Error"
                // gives SERVER_ERROR, while a null message falls through to UNKNOWN.
                e.message?.contains("HTTP", true) == true -> ErrorCode.SERVER_ERROR
                e.message?.contains("server", true) == true -> ErrorCode.SERVER_ERROR
                else -> ErrorCode.UNKNOWN
            }

            _state.value = CertificatesUiState(
                loading = false,
                errorCode = code,
                errorRaw = e.toUserMessage()
            )
        }
    }
}
