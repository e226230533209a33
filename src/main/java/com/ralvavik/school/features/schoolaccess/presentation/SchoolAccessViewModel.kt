/*
 * Drives the cross-school access screen: a filterable user directory and, for one opened user, an
 * editable per-school grant matrix. Every state change goes through _state.update, which applies
 * atomically, so coroutines finishing in any order build on the latest snapshot. Filter setters
 * store the value and restart the directory fetch; open loads the matrix, toggle and the bulk
 * setters record edits, and save posts the full granted set and then reloads both lists. Each
 * loader keeps its Job so a newer request cancels the older one.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.schoolaccess.data.AccessUser
import com.ralvavik.school.features.schoolaccess.data.SchoolAccessRepository
import com.ralvavik.school.features.schoolaccess.data.SchoolGrant
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG = "SchoolAccessVM"

/** ViewModel for the cross-school access overrides screen. */
class SchoolAccessViewModel @Inject constructor(
    private val repo: SchoolAccessRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(SchoolAccessUiState())
    val state: StateFlow<SchoolAccessUiState> = _state.asStateFlow()

    private var listJob: Job? = null
    private var matrixJob: Job? = null

    /**
     * mySchools is fetched only when a session user exists; a failure from types is swallowed by
     * runCatching and the list stays empty.
     */
    init {
        viewModelScope.launch {
            val u = session.user.first()
            if (u != null) _state.update { it.copy(mySchools = repo.mySchools(u.id)) }
            runCatching { repo.types() }.onSuccess { t -> _state.update { it.copy(types = t) } }
        }
        // Runs alongside the coroutine above, so the directory does not wait for mySchools or
        // types.
        loadUsers(immediate = true)
    }

    // ---- Directory filters ----
    fun setQuery(q: String) { _state.update { it.copy(query = q) }; loadUsers(immediate = false) }
    fun setType(t: String?) { _state.update { it.copy(type = t) }; loadUsers(immediate = true) }
    fun setSchool(id: Int?) { _state.update { it.copy(schoolId = id) }; loadUsers(immediate = true) }
    fun toggleOnlyExtra() { _state.update { it.copy(onlyExtra = !it.onlyExtra) }; loadUsers(immediate = true) }

    fun refresh() {
        loadUsers(immediate = true)
        // Reloads the matrix only if an editor is open.
        _state.value.user?.let { loadMatrix(it.id) }
    }

    /** Debounced (text) or immediate (selectors) directory fetch; late results dropped. */
    private fun loadUsers(immediate: Boolean) {
        // Cancelling first keeps one fetch in flight, so only the latest filters can write users.
        listJob?.cancel()
        listJob = viewModelScope.launch {
            if (!immediate) delay(350)
            // Read after the delay, so a burst of keystrokes fetches with the last query only.
            val s = _state.value
            _state.update { it.copy(loading = true, error = null) }
            try {
                val users = repo.users(s.query, s.type, s.schoolId, s.onlyExtra)
                _state.update { it.copy(loading = false, users = users) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("SchoolAccessVM", "users failed: ${e.message}")
                _state.update { it.copy(loading = false, error = e.toUserMessage()) }
            }
        }
    }

    // ---- Per-user editor ----
    fun open(u: AccessUser) {
        // Edits and note from a previous user are cleared before the new matrix arrives.
        _state.update {
            it.copy(
                user = u, grants = emptyList(), edits = emptyMap(),
                note = "", matrixError = null,
            )
        }
        loadMatrix(u.id)
    }

    fun close() {
        // Cancelling stops a pending matrix load from finishing after the editor is gone.
        matrixJob?.cancel()
        _state.update {
            it.copy(
                user = null, grants = emptyList(), edits = emptyMap(),
                note = "",
            )
        }
    }

    private fun loadMatrix(userId: Int) {
        matrixJob?.cancel()
        matrixJob = viewModelScope.launch {
            _state.update { it.copy(matrixLoading = true, matrixError = null) }
            try {
                val list = repo.matrix(userId)
                // Only commit if this user's editor is still open (avoids cross-talk).
                if (_state.value.user?.id == userId) {
                    _state.update { s ->
                        // Keep only edits that still differ from the fresh server state
                        // on a changeable row, so dirty never counts phantom edits.
                        val cleaned = s.edits.filter { (sid, want) ->
                            list.any { it.schoolId == sid && it.canChange && it.isGranted != want }
                        }
                        s.copy(matrixLoading = false, grants = list, edits = cleaned)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("SchoolAccessVM", "matrix failed: ${e.message}")
                _state.update { it.copy(matrixLoading = false, matrixError = e.toUserMessage()) }
            }
        }
    }

    fun toggle(g: SchoolGrant) {
        if (!g.canChange || g.isHome) return            // guarded: disabled rows are inert
        _state.update { s ->
            val want = !s.effective(g)
            val next = s.edits.toMutableMap()
            if (want == g.isGranted) next.remove(g.schoolId) else next[g.schoolId] = want
            s.copy(edits = next)
        }
    }

    fun grantAll() = setAll(true)
    fun revokeAll() = setAll(false)

    /** Bulk set every changeable row to [want]; rows already at [want] drop their edit. */
    private fun setAll(want: Boolean) {
        _state.update { s ->
            val next = s.edits.toMutableMap()
            // Home and locked rows are skipped because changeable excludes them.
            for (g in s.changeable) {
                if (g.isGranted == want) next.remove(g.schoolId) else next[g.schoolId] = want
            }
            s.copy(edits = next)
        }
    }

    fun discard() = _state.update { it.copy(edits = emptyMap(), note = "") }
    /**
     * Notes are capped at 200 characters.
     */
    fun setNote(n: String) = _state.update { it.copy(note = n.take(200)) }
    fun consumeEvent() = _state.update { it.copy(event = null) }

    fun save() {
        val s = _state.value; val u = s.user ?: return
        // The saving flag stops a second save while one is in flight.
        if (!s.dirty || s.saving) return
        // Send the non-home schools that are effectively granted.
        val wanted = s.grants.filter { !it.isHome && s.effective(it) }.map { it.schoolId }
        viewModelScope.launch {
            _state.update { it.copy(saving = true) }
            try {
                // Uses the snapshot taken before launch, so note and wanted match what was shown
                // when save was pressed.
                val r = repo.save(u.id, wanted, s.note)
                _state.update {
                    // The editor may have been closed or switched to another user during the
                    // request; that user's edits are then left untouched.
                    val mine = it.user?.id == u.id
                    it.copy(
                        saving = false,
                        edits = if (mine) emptyMap() else it.edits,
                        note = if (mine) "" else it.note,
                        event = SaEvent.Saved(r.added, r.removed, r.skipped),
                    )
                }
                // Reloading also prunes any edits that still differ, e.g. rows the server skipped.
                if (_state.value.user?.id == u.id) loadMatrix(u.id) // converge to server truth (skipped rows reconcile)
                loadUsers(immediate = true) // refresh the user list
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("SchoolAccessVM", "save failed: ${e.message}")
                _state.update { it.copy(saving = false, event = SaEvent.Failed(e.toUserMessage())) }
            }
        }
    }
}
