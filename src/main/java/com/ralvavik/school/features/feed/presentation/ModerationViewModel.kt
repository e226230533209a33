/*
 * Backs a moderation screen by loading moderation stats, the pending-post queue and open reports
 * for the signed-in user's school, then applying approve, reject and report actions
 * optimistically. Init reads the session user, derives the moderation flag and ids, then calls
 * refresh. Every later action returns early while myUserId is still 0. All screen data lives in
 * one StateFlow, where busyIds blocks repeat actions on an item until its request finishes. The
 * PostDetailHost members let a post detail view reuse this view model's repository for URLs and
 * media.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.feed.data.FeedEvents
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto
import com.ralvavik.school.features.feed.data.repository.FeedExtrasRepository
import com.ralvavik.school.features.feed.data.repository.FeedReport
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Drives the admin content-moderation screen: a stats row, the review queue of posts
 * that entered pending approval, and the open user reports. Moderation access is
 * granted to admin and manager user types.
 */
@HiltViewModel
class ModerationViewModel @Inject constructor(
    private val repo: FeedExtrasRepository,
    private val session: SessionManager,
    private val feedEvents: FeedEvents,
    private val httpClient: OkHttpClient,
) : ViewModel(), PostDetailHost {

    override val mediaHttpClient: OkHttpClient get() = httpClient

    private val _state = MutableStateFlow(ModerationUiState())
    val state: StateFlow<ModerationUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val user = session.currentUser()
            if (user == null) {
                // Refresh is never called on this path, so myUserId stays 0 and every later action
                // is ignored.
                _state.value = _state.value.copy(loading = false, error = "Not logged in")
                return@launch
            }
            // Case-insensitive substring test, so a type name such as "SchoolManager" also sets
            // isAdmin to true.
            val canModerate = user.userTypeName.contains("admin", true) ||
                user.userTypeName.contains("manager", true)
            _state.value = _state.value.copy(
                myUserId = user.id,
                mySchoolId = user.schoolId,
                isAdmin = canModerate,
            )
            // Runs after the ids are stored, because refresh returns early while myUserId is 0.
            refresh()
        }
    }

    fun refresh() {
        val st = _state.value
        // Drops overlapping calls: a second refresh while one is in flight does nothing.
        if (st.myUserId == 0 || st.refreshing) return
        _state.value = st.copy(refreshing = true, error = null)
        viewModelScope.launch {
            // Independent reads in parallel; a failed read keeps the previously loaded data.
            val statsD = async { repo.getModerationStats(st.mySchoolId) }
            val pendingD = async { repo.getPendingPosts(st.mySchoolId) }
            val reportsD = async { repo.getPendingReports(st.mySchoolId) }
            // All three requests are already running; awaiting in this order only fixes how the
            // results are gathered.
            val statsR = statsD.await()
            val pendingR = pendingD.await()
            val reportsR = reportsD.await()
            // Takes the first error in stats, pending, reports order, used below only when the
            // pending read succeeded.
            val error = listOf(statsR, pendingR, reportsR)
                .filterIsInstance<ApiResult.Error>().firstOrNull()?.message
            // Re-reads state after the awaits, since reviews may have changed it meanwhile;
            // successful reads then replace those lists.
            val cur = _state.value
            // Example: the stats read fails and the others succeed, giving error = null and
            // message = the stats error. If the pending read fails while the queue already holds
            // items, both error and message end up null.
            _state.value = cur.copy(
                loading = false,
                refreshing = false,
                stats = (statsR as? ApiResult.Success)?.data ?: cur.stats,
                pending = (pendingR as? ApiResult.Success)?.data ?: cur.pending,
                reports = (reportsR as? ApiResult.Success)?.data ?: cur.reports,
                // A failed pending read is a blocking error only while the queue is empty;
                // other failures surface as a transient message.
                error = if (pendingR is ApiResult.Error && cur.pending.isEmpty())
                    pendingR.message else null,
                message = if (error != null && !(pendingR is ApiResult.Error)) error else null,
            )
        }
    }

    fun clearMessage() { _state.value = _state.value.copy(message = null) }

    fun approve(post: FeedPost, notes: String?) = review(post, approve = true, notes = notes)

    fun reject(post: FeedPost, notes: String?) = review(post, approve = false, notes = notes)

    /** Optimistically drops the item from the queue; reconciles from the response. */
    private fun review(post: FeedPost, approve: Boolean, notes: String?) {
        val st = _state.value
        // One busyIds set holds both post and report ids; an item already in flight is ignored.
        if (st.myUserId == 0 || post.id in st.busyIds) return
        val prevPending = st.pending
        val prevStats = st.stats
        // Example: pending 3, approvedToday 5, approve gives pending 2 and approvedToday 6. A
        // pending count of 0 stays at 0.
        _state.value = st.copy(
            busyIds = st.busyIds + post.id,
            pending = prevPending.filterNot { it.id == post.id },
            stats = prevStats.copy(
                pending = (prevStats.pending - 1).coerceAtLeast(0),
                approvedToday = prevStats.approvedToday + if (approve) 1 else 0,
                rejectedToday = prevStats.rejectedToday + if (approve) 0 else 1,
            ),
        )
        viewModelScope.launch {
            // Uses the user id captured before launching, not a later state read.
            val result = if (approve) repo.approvePost(post.id, st.myUserId, notes)
            else repo.rejectPost(post.id, st.myUserId, notes)
            // On Error, pending and stats revert to the snapshots taken before the optimistic
            // change, and the message is shown. Any other result only clears the busy flag.
            when (result) {
                is ApiResult.Success -> {
                    // Only approvals request a feed refresh; rejected posts never reached the
                    // public feed.
                    if (approve) feedEvents.requestRefresh()
                    _state.value = _state.value.copy(busyIds = _state.value.busyIds - post.id)
                }
                is ApiResult.Error -> _state.value = _state.value.copy(
                    busyIds = _state.value.busyIds - post.id,
                    pending = prevPending,
                    stats = prevStats,
                    message = result.message,
                )
                else -> _state.value = _state.value.copy(busyIds = _state.value.busyIds - post.id)
            }
        }
    }

    fun resolveReport(report: FeedReport, hide: Boolean) {
        val st = _state.value
        if (st.myUserId == 0 || report.id in st.busyIds) return
        val prevReports = st.reports
        _state.value = st.copy(
            busyIds = st.busyIds + report.id,
            reports = prevReports.filterNot { it.id == report.id },
        )
        viewModelScope.launch {
            // The action is sent as "hide_post" or "dismiss". On Error, the report list reverts to
            // its pre-call snapshot.
            when (val result = repo.resolveReport(
                report.id,
                st.myUserId,
                if (hide) "hide_post" else "dismiss",
            )) {
                is ApiResult.Success -> {
                    // Hiding the post around it ripples to the public feed.
                    if (hide) feedEvents.requestRefresh()
                    _state.value = _state.value.copy(busyIds = _state.value.busyIds - report.id)
                }
                is ApiResult.Error -> _state.value = _state.value.copy(
                    busyIds = _state.value.busyIds - report.id,
                    reports = prevReports,
                    message = result.message,
                )
                else -> _state.value = _state.value.copy(busyIds = _state.value.busyIds - report.id)
            }
        }
    }

    /** The report's target, fetched for context — null when it can't be loaded. */
    suspend fun loadReportedPost(postId: Int): FeedPost? {
        val st = _state.value
        // Any non-Success result becomes null.
        return (repo.getPost(postId, st.myUserId) as? ApiResult.Success)?.data
    }

    /**
     * Both are deliberate no-ops in this context.
     */
    override fun toggleLike(post: FeedPost) { /* detail context only — n/a here */ }
    override fun toggleSave(post: FeedPost) { /* detail context only — n/a here */ }
    override fun resolveUrl(path: String) = repo.resolveMediaUrl(path)
    /**
     * Any non-Success result yields an empty list rather than an error.
     */
    override suspend fun loadMedia(postId: Int): List<FeedPostMediaDto> =
        (repo.getPostMedia(postId) as? ApiResult.Success)?.data.orEmpty()
}
