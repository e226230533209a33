/*
 * Loads the signed-in user's driver transactions for one date and window into a StateFlow that the
 * screen observes. Each load cancels the previous job and reads the current user from the session
 * once. It then calls the repository with the state's date as both ends of the range and the
 * window code as the type. Changing the date or window reloads the list, but changing the search
 * text only updates state, because filtering happens inside the state. Failures end up as a
 * TxError code on the state rather than as a thrown exception.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.drivertransactions.data.repository.DriverTransactionRepository
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val TAG = "DriverTxVM"

// ─── ViewModel ──────────────────────────────────────────────────────────────
@HiltViewModel
class DriverTransactionViewModel @Inject constructor(
    private val repo: DriverTransactionRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(DriverTxUiState())
    val state: StateFlow<DriverTxUiState> = _state.asStateFlow()

    /**
     * Keeps the running load so the next load can cancel it before starting.
     */
    private var loadJob: Job? = null

    /**
     * Runs once at creation, so the default state's date and window drive the first fetch.
     */
    init { load() }

    fun refresh() = load()

    /**
     * No reload here, because the search only filters the list that is already loaded.
     */
    fun setSearch(q: String)  { _state.value = _state.value.copy(search = q) }
    fun setDate(d: String)    { _state.value = _state.value.copy(date = d); load() }
    fun setWindow(w: TxWindow){ _state.value = _state.value.copy(window = w); load() }

    private fun load(): Job {
        loadJob?.cancel()
        return viewModelScope.launch {
        _state.value = _state.value.copy(loading = true, errorCode = null)
        // Takes only the current user value; if it is null, the load stops with NoUser and no
        // fetch happens.
        val user = session.user.first() ?: run {
            _state.value = _state.value.copy(loading = false, errorCode = TxError.NoUser); return@launch
        }
        // Snapshot taken after the loading flag is set, so date and window are read as they were
        // when this load began.
        val s = _state.value
        try {
            val list = repo.fetch(
                userId = user.id,
                fromDate = s.date,
                toDate = s.date,
                type = s.window.code,
            )
            _state.value = _state.value.copy(loading = false, all = list, errorCode = null)
        } catch (e: IOException) {
            _state.value = _state.value.copy(loading = false, errorCode = TxError.NoInternet)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "load failed: ${e.message}")
            _state.value = _state.value.copy(loading = false, errorCode = TxError.Server)
        }
        }.also { loadJob = it }
    }
}
