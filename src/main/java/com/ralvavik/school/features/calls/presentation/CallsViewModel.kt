/*
 * Holds the calls screen state: a config flow that re-emits the repository config whenever the
 * session user emits, history taken straight from the repository, and flows for loading, load
 * failure and contact search. Two init collectors refresh the config each time the app enters the
 * foreground and each time the signed-in user id changes. onShown refreshes history and marks
 * missed calls seen only while config is enabled. searchContacts cancels any earlier search job
 * before starting a new one.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.realtime.AppForeground
import com.ralvavik.school.features.calls.data.CallsRepository
import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class CallsViewModel @Inject constructor(
    val repository: CallsRepository,
    session: SessionManager,
    foreground: AppForeground,
) : ViewModel() {

    /**
     * The user value is dropped, so combining only makes config re-emit when the user changes;
     * until both sources emit, the value is a default CallsConfig().
     */
    val config = combine(repository.config, session.user) { config, _ -> config }
        .stateIn(viewModelScope, SharingStarted.Eagerly, CallsConfig())

    val history = repository.history

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _loadFailed = MutableStateFlow(false)
    val loadFailed: StateFlow<Boolean> = _loadFailed.asStateFlow()

    /**
     * Null until the first successful search; a failed search leaves the previous list in place.
     */
    private val _contacts = MutableStateFlow<List<CallPeer>?>(null)
    val contacts: StateFlow<List<CallPeer>?> = _contacts.asStateFlow()

    /** Message when a contact search fails. */
    private val _contactsError = MutableStateFlow<String?>(null)
    val contactsError: StateFlow<String?> = _contactsError.asStateFlow()

    /** Cancels in-flight contact search so rapid typing cannot apply out of order. */
    private var searchJob: Job? = null

    init {
        // Re-fetch the call gate when the app comes to the foreground or the signed-in user changes.
        viewModelScope.launch {
            foreground.isForeground
                .filter { it }
                .collect {
                    repository.refreshConfig()
                }
        }
        viewModelScope.launch {
            // With the id mapping and distinctUntilChanged, a new user emission carrying the same
            // id triggers no refresh.
            session.user
                .map { it?.id }
                .distinctUntilChanged()
                .collect {
                    repository.refreshConfig()
                }
        }
    }

    fun refresh() {
        if (_loading.value) return
        viewModelScope.launch {
            _loading.value = true
            val ok = repository.refreshHistory()
            // loadFailed is true exactly when refreshHistory returns false, and the next
            // successful refresh resets it.
            _loadFailed.value = !ok
            _loading.value = false
        }
    }

    fun onShown() {
        if (config.value.enabled) {
            refresh()
            viewModelScope.launch { repository.markMissedSeen() }
        }
    }

    fun searchContacts(q: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // A blank query is fetched at once, while a query such as "an" waits 300 ms so a newer
            // keystroke can cancel it first.
            if (q.isNotBlank()) delay(300)
            // Clearing the error before the fetch removes any message left by an older query.
            _contactsError.value = null
            repository.contacts(q)
                .onSuccess { _contacts.value = it }
                .onFailure { _contactsError.value = it.message }
        }
    }
}
