/*
 * Holds the friends screen state in one StateFlow and fills it from the friendship repository for
 * the session user. Init stores the user's id and school id, then loads counts; every loader
 * returns early while the id is still 0, so loads requested before that are skipped. Tab changes
 * and debounced searches start loaders, each in its own coroutine, that set a loading flag and
 * then copy in results or an error message. Actions run through a per-user busy guard, call the
 * repository, then relaunch the loaders whose lists they change.
 */
package com.ralvavik.school.features.friends.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class FriendsViewModel @Inject constructor(
    private val repo: FriendshipRepository,
    private val session: SessionManager
) : ViewModel() {

    /**
     * Every update replaces the whole value with a copy, so collectors always see one consistent
     * snapshot.
     */
    private val _state = MutableStateFlow(FriendsUiState())
    val state: StateFlow<FriendsUiState> = _state.asStateFlow()

    /**
     * Both search fields share this job, so typing in one cancels a pending reload scheduled by
     * the other.
     */
    private var searchJob: Job? = null

    init {
        viewModelScope.launch {
            val u = session.currentUser()
            if (u == null) {
                _state.value = _state.value.copy(error = "Not logged in")
                return@launch
            }
            _state.value = _state.value.copy(
                myUserId = u.id,
                mySchoolId = u.schoolId
            )
            // Runs only after myUserId is set, since loadCounts returns without loading while the
            // id is 0.
            loadCounts()
        }
    }

    // --- Tab selection & search ---

    fun selectTab(tab: FriendsTab) {
        // Clears any error left from another tab before the new tab's loader runs.
        _state.value = _state.value.copy(activeTab = tab, error = null)
        when (tab) {
            FriendsTab.FRIENDS -> loadFriends()
            FriendsTab.PENDING -> loadPending()
            FriendsTab.BLOCKED -> loadBlocked()
            FriendsTab.FIND -> {} // nothing to load until a query is typed
        }
    }

    fun setFriendsSearch(q: String) {
        _state.value = _state.value.copy(friendsSearch = q)
        // Cancelling stops only the pending delay; a loadFriends already launched runs on
        // viewModelScope, not inside searchJob, so it still completes.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Keystrokes less than 300 ms apart replace the job, so only the last one in a burst
            // triggers a load.
            delay(300) // debounce keystrokes
            loadFriends()
        }
    }

    fun setFindQuery(q: String) {
        _state.value = _state.value.copy(findQuery = q)
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(350)
            loadFind()
        }
    }

    /**
     * Each loader launches its own coroutine without being joined, so all four run concurrently
     * and this job finishes before they do.
     */
    fun refreshAll() = viewModelScope.launch {
        loadCounts()
        loadFriends()
        loadPending()
        loadBlocked()
    }

    // --- Loaders ---

    private fun loadCounts() = viewModelScope.launch {
        val me = _state.value.myUserId
        if (me == 0) return@launch
        // Anything other than Success is ignored, so the counts already shown stay in place.
        when (val r = repo.counts(me)) {
            is ApiResult.Success -> _state.value = _state.value.copy(counts = r.data)
            else -> {}
        }
    }

    private fun loadFriends() = viewModelScope.launch {
        val me = _state.value.myUserId
        if (me == 0) return@launch
        _state.value = _state.value.copy(friendsLoading = true, error = null)
        // The search text is read when the coroutine runs, so it uses the latest debounced query.
        when (val r = repo.myFriends(me, _state.value.friendsSearch)) {
            is ApiResult.Success -> _state.value = _state.value.copy(
                friendsLoading = false,
                friends = r.data
            )
            is ApiResult.Error -> _state.value = _state.value.copy(
                friendsLoading = false,
                error = r.message
            )
            else -> _state.value = _state.value.copy(friendsLoading = false)
        }
    }

    private fun loadPending() = viewModelScope.launch {
        val me = _state.value.myUserId
        if (me == 0) return@launch
        _state.value = _state.value.copy(pendingLoading = true, error = null)
        when (val r = repo.pendingForMe(me)) {
            is ApiResult.Success -> _state.value = _state.value.copy(
                pendingLoading = false,
                pending = r.data
            )
            is ApiResult.Error -> _state.value = _state.value.copy(
                pendingLoading = false,
                error = r.message
            )
            else -> _state.value = _state.value.copy(pendingLoading = false)
        }
    }

    private fun loadBlocked() = viewModelScope.launch {
        val me = _state.value.myUserId
        if (me == 0) return@launch
        _state.value = _state.value.copy(blockedLoading = true, error = null)
        when (val r = repo.blocked(me)) {
            is ApiResult.Success -> _state.value = _state.value.copy(
                blockedLoading = false,
                blocked = r.data
            )
            is ApiResult.Error -> _state.value = _state.value.copy(
                blockedLoading = false,
                error = r.message
            )
            else -> _state.value = _state.value.copy(blockedLoading = false)
        }
    }

    private fun loadFind() = viewModelScope.launch {
        // Works from this snapshot; the early-exit and loading-flag updates copy from it rather
        // than from the current value.
        val s = _state.value
        if (s.myUserId == 0) return@launch
        val q = s.findQuery.trim()
        // Queries shorter than two characters after trimming clear the results without a request,
        // e.g. " a " trims to "a" with length 1.
        if (q.length < 2) {
            _state.value = s.copy(findResults = emptyList(), findLoading = false)
            return@launch
        }
        _state.value = s.copy(findLoading = true, error = null)
        when (val r = repo.searchUsers(s.myUserId, s.mySchoolId, s.findQuery)) {
            is ApiResult.Success -> _state.value = _state.value.copy(
                findLoading = false,
                findResults = r.data
            )
            is ApiResult.Error -> _state.value = _state.value.copy(
                findLoading = false,
                error = r.message
            )
            else -> _state.value = _state.value.copy(findLoading = false)
        }
    }

    // --- Actions (each is a per-user busy-guarded launch) ---

    fun sendRequestTo(otherUserId: Int) = withBusyGuard(otherUserId) {
        val s = _state.value
        // The repository result is not inspected, so only a thrown exception becomes an error
        // through the guard.
        repo.sendRequest(s.myUserId, otherUserId, s.mySchoolId)
        // These loaders launch separately, so the busy flag is cleared before the refreshed lists
        // arrive.
        loadFind()
        loadCounts()
    }

    fun acceptRequest(friendshipId: Int, requesterUserId: Int) = withBusyGuard(requesterUserId) {
        repo.accept(friendshipId, _state.value.myUserId)
        loadPending()
        loadFriends()
        loadCounts()
    }

    fun declineRequest(friendshipId: Int, requesterUserId: Int) = withBusyGuard(requesterUserId) {
        repo.decline(friendshipId, _state.value.myUserId)
        loadPending()
        loadCounts()
    }

    fun unfriend(otherUserId: Int) = withBusyGuard(otherUserId) {
        repo.unfriend(_state.value.myUserId, otherUserId)
        loadFriends()
        loadCounts()
    }

    fun blockUser(otherUserId: Int) = withBusyGuard(otherUserId) {
        val s = _state.value
        repo.block(s.myUserId, otherUserId, s.mySchoolId)
        loadFriends()
        loadFind()
        loadBlocked()
        loadCounts()
    }

    fun unblockUser(otherUserId: Int) = withBusyGuard(otherUserId) {
        repo.unblock(_state.value.myUserId, otherUserId)
        loadBlocked()
        loadCounts()
    }

    /**
     * Marks this user as 'busy' while running [action], reports an exception as a user-facing error,
     * and clears that busy flag in `finally` even if the action throws.
     */
    private fun withBusyGuard(
        userId: Int,
        action: suspend () -> Unit
    ): Job {
        // A second action for a user already in progress gets an already-completed Job and sends
        // no request.
        if (userId in _state.value.busyUserIds) return Job().apply { complete() }
        // The flag is added before launching, so a repeated tap made before the coroutine starts
        // still sees it.
        _state.value = _state.value.copy(busyUserIds = _state.value.busyUserIds + userId)
        return viewModelScope.launch {
            try {
                action()
            } catch (e: Exception) {
                _state.value = _state.value.copy(error = e.toUserMessage())
            } finally {
                // Removes only this user's id, leaving other users' in-progress actions marked
                // busy.
                _state.value = _state.value.copy(busyUserIds = _state.value.busyUserIds - userId)
            }
        }
    }
}
