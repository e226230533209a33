/*
 * Bridges an OkHttp call to a suspended coroutine and, through the same object, carries small UI
 * actions. A response resumes the continuation normally, and a failure resumes it with the
 * IOException unless the call is already canceled. As a function, invoke casts call, continuation
 * and its input to the types the chosen branch needs, so a wrong pairing with classId throws
 * ClassCastException. The poll branch reads FeedViewModel's state, writes an optimistically
 * updated copy back, marks the post busy and then launches the vote coroutine in the view model's
 * scope.
 */
package coil.util

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatgroup.domain.model.GroupMember
import com.ralvavik.school.features.feed.domain.model.FeedPoll
import com.ralvavik.school.features.feed.domain.model.FeedPollOption
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.features.feed.presentation.FeedUiState
import com.ralvavik.school.features.feed.presentation.FeedViewModel
import com.ralvavik.school.features.feed.presentation.`FeedViewModel$votePoll$2`
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem
import com.ralvavik.school.features.teacherclasssessions.presentation.OpenState
import java.io.IOException
import java.time.Instant
import java.time.LocalDate
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.internal.connection.RealCall

/**
 * A [Callback] that resumes a [CancellableContinuation] with the returned [Response].
 * As a function, it runs the action selected by [classId] on [call] and [continuation].
 */
public class ContinuationCallback(
    public val call: Any?,
    public val classId: Int,
    public val continuation: Any?,
) : Callback, (Any?) -> Unit {

    /**
     * The continuation must be a CancellableContinuation; the response is handed over as is.
     */
    override fun onResponse(call: Call, response: Response) {
        (continuation as CancellableContinuation<Response>).resume(response)
    }

    override fun onFailure(call: Call, e: IOException) {
        // Don't bother resuming if the call has already been canceled.
        if (!call.isCanceled()) {
            (continuation as CancellableContinuation<Response>).resumeWithException(e)
        }
    }

    /**
     * Every classId other than 0 to 4 takes the date branch, so an unknown id fails on the
     * LocalDate or OpenState cast.
     */
    override fun invoke(input: Any?) {
        when (classId) {
            // Cancels the call once the coroutine has been cancelled.
            0 -> try {
                (call as RealCall).cancel()
            } catch (t: Throwable) {
                // Ignore.
            }
            // Calls the two-argument function with the member's userId first and the toggle state
            // second; its return value is discarded.
            1 -> {
                val checked = input as Boolean
                val onToggle = call as (Any?, Any?) -> Any?
                onToggle((continuation as GroupMember).userId, checked)
            }
            // The continuation field carries the toast text here, not a coroutine.
            2 -> (call as ChatToastState).show(continuation as String)
            3 -> {
                val optionId = (input as Number).toInt()
                val post = continuation as FeedPost
                val model = call as FeedViewModel
                val stateFlow = model._state
                val value: FeedUiState = stateFlow.value
                val id = post.id
                // Nothing happens when the post has no poll or no user is set (myUserId 0).
                val poll: FeedPoll? = value.polls[id]
                if (poll != null && value.myUserId != 0) {
                    val pollBusyIds = value.pollBusyIds
                    // A poll already in pollBusyIds is ignored, so a second tap cannot start
                    // another update while this one is marked busy.
                    if (!pollBusyIds.contains(id)) {
                        val endsAt = poll.endsAt
                        // A poll ends once endsAt is now or earlier; a null endsAt never ends.
                        val ended = if (endsAt != null) !endsAt.isAfter(Instant.now()) else false
                        val myOptionIds = poll.myOptionIds
                        // Closed polls and already answered quizzes take no more votes.
                        if (!ended && (!poll.isQuiz || myOptionIds.isEmpty())) {
                            val options = poll.options
                            // An optionId that is not among the poll's options is ignored.
                            if (options.any { it.id == optionId }) {
                                // Tapping a chosen option removes it; otherwise a multi-choice
                                // poll adds it and a single-choice poll replaces the selection.
                                // For example, with {2} chosen, tapping 2 gives {}, and tapping 3
                                // gives {2, 3} or {3}.
                                val selected: Set<Int> = if (myOptionIds.contains(optionId)) {
                                    myOptionIds - optionId
                                } else if (poll.allowMultiple) {
                                    myOptionIds + optionId
                                } else {
                                    setOf(optionId)
                                }
                                // For example, {2} becoming {3} gives removed {2} and added {3}.
                                val removed = myOptionIds - selected
                                val added = selected - myOptionIds
                                // Applies the vote locally before the server confirms it.
                                val updatedOptions = ArrayList<FeedPollOption>(options.size)
                                for (option in options) {
                                    // Each option gains 1 if added and loses 1 if removed, and its
                                    // count is clamped at 0; untouched options are reused
                                    // unchanged.
                                    val delta = (if (added.contains(option.id)) 1 else 0) -
                                        (if (removed.contains(option.id)) 1 else 0)
                                    var updated = option
                                    if (delta != 0) {
                                        var voteCount = option.voteCount + delta
                                        if (voteCount < 0) {
                                            voteCount = 0
                                        }
                                        updated = FeedPollOption(option.text, option.id, voteCount)
                                    }
                                    updatedOptions.add(updated)
                                }
                                // totalVotes counts voters, not picks: it rises only from no
                                // selection to some, falls only from some to none (clamped at 0),
                                // and stays the same when switching {2} to {3}.
                                var totalVotes = poll.totalVotes
                                if (myOptionIds.isEmpty() && selected.isNotEmpty()) {
                                    totalVotes++
                                } else if (myOptionIds.isNotEmpty() && selected.isEmpty()) {
                                    totalVotes--
                                    if (totalVotes < 0) {
                                        totalVotes = 0
                                    }
                                }
                                // Only the vote totals, options and selection change; every other
                                // poll field is copied.
                                val updatedPoll = FeedPoll(
                                    poll.pollId,
                                    poll.question,
                                    poll.allowMultiple,
                                    poll.endsAt,
                                    totalVotes,
                                    updatedOptions,
                                    selected,
                                    poll.isQuiz,
                                    poll.correctOptionId,
                                    poll.isAnonymous,
                                )
                                // The update and the busy mark are published in one state write,
                                // before the coroutine starts.
                                stateFlow.value = value.copy(
                                    polls = value.polls + (id to updatedPoll),
                                    pollBusyIds = pollBusyIds + id,
                                )
                                // The coroutine receives the pre-update poll and state as well as
                                // the option and post ids.
                                model.viewModelScope.launch(
                                    block = `FeedViewModel$votePoll$2`(model, poll, value, optionId, id, null)
                                        as suspend CoroutineScope.() -> Unit,
                                )
                            }
                        }
                    }
                }
            }
            // Same as branch 1, but passes the student's studentId.
            4 -> {
                val checked = input as Boolean
                val onToggle = call as (Any?, Any?) -> Any?
                onToggle((continuation as StudentAttendanceItem).studentId, checked)
            }
            else -> {
                val date = input as LocalDate
                val state = call as OpenState
                // Picking the open day again closes it.
                val day = if (state.day == date) null else date
                val openState = continuation as MutableState<OpenState>
                // The week is always kept; only the open day changes, to the picked date or null.
                openState.value = OpenState(state.week, day)
            }
        }
    }
}
