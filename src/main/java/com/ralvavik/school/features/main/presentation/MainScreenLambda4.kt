/*
 * Packs many small screen actions into one zero-argument function object: an integer code picks
 * the action, and two captured values, cast to the types that action expects, supply its inputs.
 * Most actions either pass a captured value to a captured callback or write a new state copy into
 * a view model. A few return a real value, such as a configured video player or the id of a
 * visible list item. Calls share no state except the captured objects, so each call works only on
 * what was captured at construction.
 */
package com.ralvavik.school.features.main.presentation

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DateRangePickerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

import com.ralvavik.school.features.employeepenalties.presentation.EmployeePenaltyRewardViewModel
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.features.feed.presentation.CreatePostViewModel
import com.ralvavik.school.features.feed.presentation.FeedScope
import com.ralvavik.school.features.feed.presentation.FeedViewModel
import com.ralvavik.school.features.feed.presentation.HashtagViewModel
import com.ralvavik.school.features.feed.presentation.PollEnd
import com.ralvavik.school.features.feed.presentation.visibleFractions
import com.ralvavik.school.features.groupmeeting.domain.GmLive
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadPostDto
import com.ralvavik.school.features.headfiles.presentation.HeadPendingFile
import com.ralvavik.school.features.headfiles.presentation.HeadTab
import com.ralvavik.school.features.home.presentation.HomeViewModel
import com.ralvavik.school.features.learning.presentation.LearningFilter
import com.ralvavik.school.features.livelesson.data.LlLive
import com.ralvavik.school.features.livelesson.presentation.LiveLessonOpen
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.features.mentorreports.data.MrClassDto
import com.ralvavik.school.features.mentorreports.data.MrReportDto
import com.ralvavik.school.features.mentorreports.data.MrStudentDto
import com.ralvavik.school.features.mentorreports.data.MrSubjectDto
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsViewModel
import com.ralvavik.school.features.mentorreports.presentation.MrFilter
import com.ralvavik.school.features.mentorreports.presentation.MrStudentFilter
import com.ralvavik.school.features.mentorreports.presentation.MrTab
import com.ralvavik.school.features.missingsessions.data.MsCell
import com.ralvavik.school.features.missingsessions.presentation.MissingSessionsViewModel
import com.ralvavik.school.features.missingsessions.presentation.MsPeriod

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

/**
 * captured0 and captured1 have no fixed type and each case casts them, so an instance built with
 * values that don't fit its classId fails with ClassCastException only when invoke runs, not when
 * it is constructed.
 */
class MainScreenLambda4(val captured0: Any?, val classId: Int, val captured1: Any?) : () -> Any? {

    /**
     * Builds the date-range action by placing the picker in captured0 and the model in captured1,
     * the order that case 26 casts them in.
     */
    constructor(impl: DateRangePickerState, offset: ZoneOffset, model: MentorReportsViewModel) : this(impl, 26, model)

    override fun invoke(): Any? {
        // A classId that no branch lists, whether negative or above 28, falls through to the final
        // branch and is treated as an MsCell callback.
        return when (classId) {
            0 -> {
                (captured0 as (MainTab) -> Unit).invoke((captured1 as MainTab))
            }

            // Closes the flag held in captured1 and clears the edit target in the same step, so
            // the view model no longer points at a record once its editor is gone.
            1 -> {
                (captured1 as MutableState<Boolean>).value = false
                (captured0 as EmployeePenaltyRewardViewModel)._state.value =
                    (captured0 as EmployeePenaltyRewardViewModel)._state.value.copy(editTarget = null)
                Unit
            }

            2 -> {
                (captured0 as CreatePostViewModel)._state.value =
                    (captured0 as CreatePostViewModel)._state.value.copy(pollEnd = (captured1 as PollEnd))
                Unit
            }

            // A scope outside availableScopes is ignored with no error, so the state can only hold
            // a scope the model currently offers.
            3 -> {
                if ((captured0 as CreatePostViewModel)._state.value.availableScopes.contains(captured1 as FeedScope)) {
                    (captured0 as CreatePostViewModel)._state.value =
                        (captured0 as CreatePostViewModel)._state.value.copy(scope = (captured1 as FeedScope))
                }
                Unit
            }

            4 -> {
                // The application context is used, so the player does not keep a reference to a
                // shorter-lived screen context.
                ExoPlayer.Builder((captured1 as Context).applicationContext).apply {
                    // Media is loaded through the FeedViewModel's OkHttp client, so those requests
                    // use that client's settings.
                    setMediaSourceFactory(
                        DefaultMediaSourceFactory(
                            OkHttpDataSource.Factory(
                                (captured0 as FeedViewModel).httpClient
                            )
                        )
                    )
                    // Buffers up to 50 s, starts playing once 250 ms is buffered and resumes after
                    // a rebuffer at 500 ms, with time limits taking priority over size limits.
                    // Passing false for audio focus means the player never requests focus, and it
                    // is built looping and muted. The built player is returned rather than
                    // released, so the receiver owns it and must release it.
                    setLoadControl(
                        DefaultLoadControl.Builder()
                            .setBufferDurationsMs(
                                50_000,
                                50_000,
                                250,
                                500
                            ).setPrioritizeTimeOverSizeThresholds(true).build()
                    ).setAudioAttributes(
                        AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(),
                        false
                    )
                }.build().apply { repeatMode = Player.REPEAT_MODE_ONE; volume = 0f; }
            }

            // For example, if visibleFractions yields (3, 0.7), (5, 0.9) and (8, 0.95) and the set
            // holds 3 and 5, item 8 is dropped by the set check and 5 wins. An empty set returns
            // null before any fractions are computed.
            5 -> {
                // Id of the most visible tracked item that is at least 60% on screen.
                if ((captured0 as HashSet<Int>).isEmpty()) null
                else visibleFractions(captured1 as LazyListState).filter {
                    (it.first in (captured0 as HashSet<Int>)) && it.second >= 0.6f
                }.maxByOrNull { it.second }?.first
            }

            6 -> {
                (captured0 as HashtagViewModel).select((captured1 as String))
            }

            // launch returns at once without waiting, so the 250 ms animation to 1 runs in the
            // captured scope and stops if that scope is cancelled.
            7 -> {
                (captured0 as CoroutineScope).launch { (captured1 as Animatable<Float, AnimationVector1D>).animateTo(1f, tween(250)) }
                Unit
            }

            8 -> {
                (captured0 as FeedViewModel).toggleLike((captured1 as FeedPost))
            }

            // Only the post's id is stored, so the state holds an Int rather than the post object.
            9 -> {
                (captured1 as MutableState<Int?>).value = (captured0 as FeedPost).id
                Unit
            }

            // pending is assigned inside also, before invoke, so it already holds the group join
            // request when the callback runs.
            10 -> {
                (captured1 as () -> Unit).also { (captured0 as GmLive).let { g -> LiveLessonOpen.pending = LiveLessonOpen.JoinGroup(g.meetingId, g.groupName, false, false) } }
                    .invoke()
            }

            11 -> {
                (captured0 as (HeadPostDto) -> Unit).invoke((captured1 as HeadPostDto))
            }

            12 -> {
                (captured0 as (HeadPostDto) -> Unit).invoke((captured1 as HeadPostDto))
            }

            13 -> {
                (captured0 as (HeadTab) -> Unit).invoke((captured1 as HeadTab))
            }

            14 -> {
                (captured0 as (HeadPendingFile) -> Unit).invoke((captured1 as HeadPendingFile))
            }

            // Badges are refreshed with 0L before the flag is set to true.
            15 -> {
                (captured0 as HomeViewModel).refreshBadges(0L); (captured1 as MutableState<Boolean>).value =
                true
                Unit
            }

            // Passes an empty string to the callback, then hides the keyboard. If the controller
            // is null, the hide step is skipped.
            16 -> {
                (captured0 as (String) -> Unit).invoke(""); (captured1 as SoftwareKeyboardController?)?.hide()
                Unit
            }

            // Only the pair's first element reaches the callback, and the second is ignored.
            17 -> {
                (captured0 as (Any?) -> Unit).invoke((captured1 as Pair<*, *>).first)
            }

            18 -> {
                (captured0 as (LearningFilter) -> Unit).invoke((captured1 as LearningFilter))
            }

            19 -> {
                (captured1 as () -> Any?).also {
                    (captured0 as LlLive).let { l -> LiveLessonOpen.pending = LiveLessonOpen.Join(l.lessonId) }
                }.invoke()
                Unit
            }

            // Adds the current tab only when the list lacks it, so repeated calls on the same tab
            // leave one entry.
            20 -> {
                if ((captured0 as SnapshotStateList<MainTab>).let {
                        !it.contains((captured1 as State<MainTab>).value)
                    }) (captured0 as SnapshotStateList<MainTab>).add((captured1 as State<MainTab>).value)
                Unit
            }

            21 -> {
                (captured0 as (MealSchedule) -> Unit).invoke((captured1 as MealSchedule))
            }

            22 -> {
                (captured0 as (MrTab) -> Unit).invoke((captured1 as MrTab))
            }

            23 -> {
                (captured0 as MentorReportsViewModel)._state.update { it.copy(student = (captured1 as MrStudentDto)) }
            }
            // Toggles the subject's id in the open set: with open holding 2 and 5, subject 5
            // leaves just 2, while subject 7 gives 2, 5 and 7. update applies the change through
            // compare-and-set, retrying if the state changed in between.
            24 -> {
                (captured0 as MentorReportsViewModel)._state.update {
                    it.copy(
                        open = if ((captured1 as MrSubjectDto).subjectId in it.open)
                            it.open - (captured1 as MrSubjectDto).subjectId
                        else
                            it.open + (captured1 as MrSubjectDto).subjectId
                    )
                }
            }
            // Choosing a class clears every field tied to the previous class before any new data
            // loads, so stale reports, comments or the selected student are never shown for it.
            25 -> {
                (captured0 as MentorReportsViewModel)._state.update {
                    it.copy(
                        selectedClass = (captured1 as MrClassDto),
                        reports = emptyList(),
                        statusFilter = MrFilter.All,
                        open = emptySet(),
                        openReportId = null,
                        comments = emptyList(),
                        studentFilter = MrStudentFilter.All,
                        student = null,
                        subjectProgress = null
                    )
                }
                (captured0 as MentorReportsViewModel).job?.cancel()
                // Cancelling the earlier job first keeps a slower subjects request for the old
                // class from overwriting the new class's subjects.
                val gid = (captured1 as MrClassDto).classGroupId
                (captured0 as MentorReportsViewModel).job = (captured0 as MentorReportsViewModel).viewModelScope.launch {
                    // Any failure is caught and dropped, which leaves subjects at the value it
                    // already held, since the reset above does not clear it.
                    runCatching {
                        (captured0 as MentorReportsViewModel).repo.subjects(gid)
                    }.onSuccess { s ->
                        (captured0 as MentorReportsViewModel)._state.update { it.copy(subjects = s) }
                    }
                }
                // tab is read after the reset, and students load only while the Students tab is
                // open.
                if ((captured0 as MentorReportsViewModel)._state.value.tab == MrTab.Students) (captured0 as MentorReportsViewModel).loadStudents(
                    gid
                )
                Unit
            }
            // A start date is required, or the !! throws NullPointerException. With no end date,
            // the start is reused, so the range covers a single day. Both dates are converted in
            // UTC, matching the picker's UTC-midnight millis.
            26 -> {
                (captured1 as MentorReportsViewModel).setRange(
                    Instant.ofEpochMilli((captured0 as DateRangePickerState).selectedStartDateMillis!!)
                        .atZone(ZoneOffset.UTC).toLocalDate(),
                    ((captured0 as DateRangePickerState).selectedEndDateMillis?.let {
                        // A missing end date makes the elvis branch run, repeating the start
                        // conversion.
                        Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
                    } ?: Instant.ofEpochMilli((captured0 as DateRangePickerState).selectedStartDateMillis!!).atZone(ZoneOffset.UTC).toLocalDate()),
                )
            }
            27 -> {
                // Forwards the report to the callback unchanged.
                val r = (captured1 as MrReportDto)
                (captured0 as (MrReportDto) -> Unit).invoke(r)
            }
            // LocalDate.now() reads the device clock in the system default zone, so the period is
            // computed relative to today on the device.
            28 -> {
                (captured0 as MissingSessionsViewModel).withPeriod((captured1 as MsPeriod), LocalDate.now())
            }
            else -> {
                (captured0 as (MsCell) -> Unit).invoke((captured1 as MsCell))
            }
        }
    }
}
