/*
 * Keeps the learning screen's state in a StateFlow and fills it from the repository. On creation
 * it reads the session user, shows any cached list at once, then fetches a fresh one. refresh
 * repeats the fetch with the pull indicator set. Watch marks appear at once and are undone if the
 * server call fails; the cache is written only on success.
 */
package com.ralvavik.school.features.learning.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.learning.data.LearningRepository
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LearningViewModel @Inject constructor(
    private val repo: LearningRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(LearningUiState())
    val state: StateFlow<LearningUiState> = _state.asStateFlow()

    /**
     * Stays 0 until the init coroutine reads the session, and also when no user is signed in.
     */
    private var userId = 0
    /**
     * Holds ids whose watch post is in flight or has been accepted, so a second onWatched for the
     * same id posts nothing.
     */
    private val watchPosted = mutableSetOf<Int>()

    init {
        viewModelScope.launch {
            val user = session.currentUser()
            userId = user?.id ?: 0
            // A null user gives false.
            _state.update { it.copy(isSuperAdmin = user?.userTypeId == LEST_USER_TYPE_TEACHER) }
            repo.cached(userId)?.let { cached -> _state.update { it.copy(isLoading = false, items = cached) } }
            load(pull = false)
        }
    }

    fun refresh() = viewModelScope.launch { load(pull = true) }

    private suspend fun load(pull: Boolean) {
        // The full-screen spinner shows only while no items are shown, so a cached list keeps
        // isLoading false.
        _state.update { it.copy(isLoading = it.items.isEmpty(), isRefreshing = pull, error = null) }
        runCatching { repo.list(userId) }
            .onSuccess { items ->
                _state.update { it.copy(isLoading = false, isRefreshing = false, items = items, error = null) }
            }
            .onFailure { e ->
                _state.update { it.copy(isLoading = false, isRefreshing = false, error = e.toUserMessage()) }
            }
    }

    fun setFilter(f: LearningFilter) = _state.update { it.copy(filter = f) }

    fun resolve(url: String?): String? = repo.resolve(url)

    /** Marks a video watched once, reverting the local state if the server call fails. */
    fun onWatched(id: Int) {
        val item = _state.value.items.firstOrNull { it.id == id } ?: return
        if (item.watched || !watchPosted.add(id)) return
        _state.update { st ->
            st.copy(items = st.items.map { if (it.id == id) it.copy(watched = true) else it })
        }
        viewModelScope.launch {
            // Removing the id lets a later call try again.
            if (!repo.markWatched(id)) {
                watchPosted.remove(id)
                _state.update { st ->
                    st.copy(items = st.items.map { if (it.id == id) it.copy(watched = false) else it })
                }
            } else {
                // Saves the whole current list, which may also hold other marks whose posts are
                // still pending.
                repo.updateCache(userId, _state.value.items)
            }
        }
    }

    companion object {
        private const val LEST_USER_TYPE_TEACHER = 1
    }
}
