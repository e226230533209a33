/*
 * Keeps the excuse list screen's state in one state flow. Search and mode changes only edit that
 * state, while creation, refresh and a range change start a load. Each load cancels the one before
 * it, waits for the first session user, fetches that user's rows for the current range and stores
 * either the rows or one error code.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.studentexcuse.data.repository.StudentExcuseRepository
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

private const val TAG = "ExcuseListVM"

class StudentExcuseListViewModel @Inject constructor(
    private val repo: StudentExcuseRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Holds the newest load so the next call can cancel it, which keeps only one fetch running at
     * a time.
     */
    private var loadJob: Job? = null

    private val _state = MutableStateFlow(StudentExcuseListUiState())
    val state: StateFlow<StudentExcuseListUiState> = _state.asStateFlow()

    init { load() }

    fun refresh() = load()

    /**
     * Changes only the query and does not reload, so the fetched rows stay as they are.
     */
    fun setSearch(q: String) {
        _state.value = _state.value.copy(search = q)
    }

    fun setMode(m: ExcuseListMode) {
        _state.value = _state.value.copy(mode = m)
    }

    /**
     * Stores the range before loading, because the load reads from and to out of the state.
     */
    fun setRange(from: String, to: String) {
        _state.value = _state.value.copy(from = from, to = to)
        load()
    }

    private fun load(): Job {
        loadJob?.cancel()
        return viewModelScope.launch {
        _state.value = _state.value.copy(loading = true, errorCode = null)
        // A null first user ends the load with NoUser and no fetch.
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(
                loading = false,
                errorCode = ExcuseListError.NoUser,
            )
            return@launch
        }
        // Read after the user arrives, so a range set while waiting is still used.
        val cur = _state.value
        try {
            val rows = repo.list(
                user.id,
                cur.from,
                cur.to,
            )
            _state.value = _state.value.copy(
                loading = false,
                all = rows,
                errorCode = null,
            )
        } catch (e: CancellationException) {
            // Rethrown so that a load cancelled by a newer one is not shown as a server error.
            throw e
        } catch (e: IOException) {
            _state.value = _state.value.copy(
                loading = false,
                errorCode = ExcuseListError.NoInternet,
            )
        } catch (e: Exception) {
            Log.w(TAG, "load failed: ${e.message}")
            _state.value = _state.value.copy(
                loading = false,
                errorCode = ExcuseListError.Server,
            )
        }
        }.also { loadJob = it }
    }
}
