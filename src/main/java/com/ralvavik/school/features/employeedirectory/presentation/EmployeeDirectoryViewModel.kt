/*
 * Drives an employee directory screen from a single StateFlow of UI state. refresh paints the
 * signed-in user's cached directory at once when nothing is shown yet, then swaps in the result of
 * the repository's load. A connectivity watcher calls refresh again when the device comes back
 * online while cached data is on screen. Every list or query change passes through applyFilter,
 * which rebuilds a department-grouped, name-sorted tree. loginAs signs in with a chosen employee's
 * stored credentials, and only one login can run at a time.
 */
package com.ralvavik.school.features.employeedirectory.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import com.ralvavik.school.features.employeedirectory.data.repository.EmployeeDirectoryRepository
import com.ralvavik.school.features.employeedirectory.domain.model.Employee
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.ConnectivityObserver
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class EmployeeDirectoryViewModel @Inject constructor(
    private val repo: EmployeeDirectoryRepository,
    private val session: SessionManager,
    private val auth: AuthRepository,
    private val connectivity: ConnectivityObserver
) : ViewModel() {

    /**
     * Each update replaces the whole state with a copy, so tree, query and flags always change
     * together.
     */
    private val _state = MutableStateFlow(EmployeeDirectoryUiState())
    val state: StateFlow<EmployeeDirectoryUiState> = _state.asStateFlow()

    init {
        refresh()
        // Reconnect -> if the screen is currently on cached data, reload it live
        // in the background. Never refresh mid-sync (loading) or if already live.
        viewModelScope.launch {
            // distinctUntilChanged makes only offline-to-online transitions trigger a reload, not
            // repeated emissions of the same value.
            connectivity.isOnline().distinctUntilChanged().collect { online ->
                val s = _state.value
                if (online && s.fromCache && !s.loading) refresh()
            }
        }
    }

    /**
     * The Job is returned so a caller can wait for or cancel this load.
     */
    fun refresh(): Job = viewModelScope.launch {
        // first() reads the current session once; a later sign-in does not rerun this load.
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(loading = false, error = "No session")
            return@launch
        }
        // Instant paint: if we have no data yet, show the cached directory
        // immediately while the sync runs.
        if (_state.value.all.isEmpty()) {
            repo.getCachedForUser(user.id)?.let { (es, ts) ->
                if (es.isNotEmpty()) {
                    _state.value = applyFilter(
                        _state.value.copy(all = es, fromCache = true, updatedAt = ts, error = null))
                }
            }
        }
        // Setting loading here also stops the connectivity watcher from starting an overlapping
        // refresh.
        _state.value = _state.value.copy(loading = true, error = null)
        val r = repo.loadCacheFirst(user.id)
        when {
            r.error == null -> {
                // Live OK.
                _state.value = applyFilter(
                    _state.value.copy(loading = false, all = r.items, fromCache = false,
                        updatedAt = null, error = null)
                )
            }
            // Here an error exists but cached items came back, so updatedAt carries the cache
            // timestamp.
            r.fromCache -> {
                // Load failed, cached fallback — clear any stale error and show cached.
                _state.value = applyFilter(
                    _state.value.copy(loading = false, all = r.items, fromCache = true,
                        updatedAt = r.updatedAt, error = null)
                )
            }
            else -> {
                Log.w(TAG, "refresh failed: ${r.error.message}")
                // Items already on screen are kept; only the message and loading flag change.
                _state.value = _state.value.copy(
                    loading = false, error = r.error.toUserMessage()
                )
            }
        }
    }

    fun setQuery(q: String) {
        _state.value = applyFilter(_state.value.copy(query = q))
    }

    private fun applyFilter(s: EmployeeDirectoryUiState): EmployeeDirectoryUiState {
        // For example, a query of "  Ali  Rez " normalizes and splits into the terms ali and rez,
        // and an all-blank query gives no terms and keeps every employee.
        val terms = norm(s.query).split(Regex("\\s+")).filter { it.isNotBlank() }
        val filtered = if (terms.isEmpty()) s.all else s.all.filter { matches(it, terms) }
        // Employees with a blank department group under "—". The sorted map orders departments by
        // name, and members within each are sorted by fullName.
        val groups = filtered
            .groupBy { it.department.ifBlank { "—" } }
            .toSortedMap()
            .map { (dept, members) ->
                EmpDeptNode(dept, members.sortedBy { it.fullName })
            }
        return s.copy(tree = groups, deptCount = groups.size)
    }

    /** AND-of-words search across name, dept, position, user type, code and phones.
     *  Digit-only terms ≥3 chars are compared as bare digits. */
    private fun matches(e: Employee, terms: List<String>): Boolean {
        // Phone fields are reduced to digits so that spaces or dashes in stored numbers do not
        // block a match.
        val hay = listOf(
            norm(e.fullName), norm(e.department), norm(e.position),
            norm(e.userTypeName), norm(e.userCode), digits(e.primaryPhone), digits(e.secondaryPhone)
        )
        return terms.all { t ->
            val tdigits = digits(t)
            // A term such as 0912 is all digits with at least three of them, so it is matched as
            // bare digits. A term such as 09-12 is not all digits, so it is matched as typed.
            val digitMatch = tdigits.length >= 3 && tdigits == t
            hay.any { h -> h.contains(if (digitMatch) tdigits else t) }
        }
    }

    fun clearLoginError() {
        _state.value = _state.value.copy(loginError = null)
    }

    /** Logs in AS [employee] (their stored plain UserCode+Password). */
    fun loginAs(employee: Employee, onSuccess: () -> Unit) {
        if (employee.userCode.isBlank() || employee.password.isBlank()) {
            // On cached directory data the credentials are missing, so point at
            // the connection instead of the record.
            _state.value = _state.value.copy(
                loginError = if (_state.value.fromCache)
                    "You are offline. Logging in needs the internet - connect and the list reloads by itself."
                else
                    "No login credentials on record."
            )
            return
        }
        // A non-zero id means a login is already running, and further taps are ignored until it
        // ends.
        if (_state.value.loggingInEmployeeId != 0) return
        _state.value = _state.value.copy(loggingInEmployeeId = employee.employeeId, loginError = null)
        viewModelScope.launch {
            val result = auth.login(employee.userCode, employee.password)
            // The in-progress id is cleared before the result is handled, so a failure also allows
            // another attempt.
            _state.value = _state.value.copy(loggingInEmployeeId = 0)
            when (result) {
                is ApiResult.Success -> onSuccess()
                is ApiResult.Error ->
                    _state.value = _state.value.copy(loginError = result.message.ifBlank { "Login failed." })
                is ApiResult.Loading -> {}
            }
        }
    }

    private fun digits(s: String) = s.filter { it.isDigit() }

    /**
     * Lowercases and trims the text, strips a range of marks and maps several letter variants onto
     * one form, so differently typed spellings compare equal.
     */
    private fun norm(s: String): String =
        s.lowercase().trim()
            .replace(Regex("[ً-ْ]"), "")
            .replace('ي', 'ی').replace('ك', 'ک')
            .replace('ة', 'ه').replace('أ', 'ا').replace('إ', 'ا').replace('آ', 'ا')
            .replace('ؤ', 'و').replace('ئ', 'ی')

    companion object {
        private const val TAG = "EmpDirVM"
    }
}
