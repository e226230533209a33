/*
 * Fills a LazyListIntervalContent for one of two screens, chosen by which constructor ran. Each
 * constructor writes its arguments into the same shared fields and sets classId. invoke then casts
 * those fields back to the types that constructor stored. It chooses which keyed items to add from
 * the current value of the uiState MutableState. Each item's content is a ComposableLambdaImpl
 * wrapping a helper object, and invoke returns Unit.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.`DatePickerKt$HorizontalMonthsList$1$2$1$1`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.hapticfeedback.HapticFeedback

import com.ralvavik.school.core.update.UpdateGateKtWhatsNewSheet1
import com.ralvavik.school.features.auth.presentation.LoginScreenKtLoginScreen314
import com.ralvavik.school.features.classpoints.presentation.ClassPointsScreenKtBoard4InvokeLambda6Lambda5InlinedItemsDefault4
import com.ralvavik.school.features.examschedule.presentation.`ComposableSingletons$ExamScheduleScreenKt`
import com.ralvavik.school.features.examschedule.presentation.DateGroup
import com.ralvavik.school.features.examschedule.presentation.ExamScheduleScreenKtExamScheduleScreen31111
import com.ralvavik.school.features.examschedule.presentation.ExamScheduleUiState
import com.ralvavik.school.features.examschedule.presentation.ExamScheduleViewModel
import com.ralvavik.school.features.feed.data.PostUploaderExternalSyntheticLambda0
import com.ralvavik.school.features.feed.presentation.CommentsSheetKtCommentsListLambda37Lambda36InlinedItems1
import com.ralvavik.school.features.feed.presentation.HashtagScreenKtTrendingChips12
import com.ralvavik.school.features.feed.presentation.ModerationScreenKtPendingListLambda48Lambda47InlinedItemsDefault3
import com.ralvavik.school.features.feed.presentation.ModerationScreenKtPendingListLambda48Lambda47InlinedItemsDefault4
import com.ralvavik.school.features.feed.presentation.VideoFeedScreenKtVideoPage54
import com.ralvavik.school.features.livelesson.data.LiveLessonRepositoryExternalSyntheticLambda0
import com.ralvavik.school.features.livelesson.presentation.LiveLessonScreenKtChatSheet2
import com.ralvavik.school.features.semestermarks.domain.SmTable
import com.ralvavik.school.features.timetable.presentation.TimetableScreenKtTimetableScreen6115
import com.ralvavik.school.features.timetable.presentation.TimetableScreenKtWeekDaysInlinedItemsDefault2
import com.ralvavik.school.ui.theme.ExtendedColors

import java.time.LocalDateTime
import java.util.HashMap
import java.util.Locale

// Shared lazy list builder: classId 0 fills the semester marks list, any other value the exam schedule list.
class SemesterMarksScreenLazyListLambda : Function1<Any?, Any?> {
    /**
     * Set together with the other fields in each constructor, so the casts invoke makes for a
     * given classId match the types that constructor actually stored.
     */
    val classId: Int
    /**
     * Holds ExtendedColors for the marks list. For the exam list it holds the filtered list, whose
     * emptiness alone selects the empty-filter item.
     */
    val colorsOrFiltered: Any?
    val uiState: MutableState<*>
    /**
     * Holds the SemesterMarksViewModel for the marks list. For the exam list it holds the List of
     * DateGroup, which is walked to emit a sticky header and a block of rows per group.
     */
    val viewModelOrGroups: Any?
    val onBack: () -> Unit
    /**
     * Holds the ColorScheme for the marks list and the ExamScheduleViewModel for the exam list.
     * The exam view model lives here, not in viewModelOrGroups.
     */
    val schemeOrViewModel: Any?
    val focusOrHaptics: Any?
    val timeOrState: Any?
    val localeOrState: Any?
    val mapOrState: Any?
    val extraState: MutableState<*>
    /**
     * Passed unchanged to the per-row helper in both branches: as the eighth argument of the marks
     * row helper and the fourth of the exam row helper.
     */
    val rowState: MutableState<*>

    /**
     * The exam schedule overload. Argument order differs from field order: list goes to
     * colorsOrFiltered, list2 to viewModelOrGroups and the view model to schemeOrViewModel. The
     * four trailing MutableStates go to rowState, timeOrState, localeOrState and mapOrState in
     * that order.
     */
    constructor(list: List<*>, list2: List<*>, function0: () -> Unit, examScheduleViewModel: ExamScheduleViewModel, mutableState: MutableState<*>, mutableState2: MutableState<*>, hapticFeedback: HapticFeedback, mutableState3: MutableState<*>, mutableState4: MutableState<*>, mutableState5: MutableState<*>, mutableState6: MutableState<*>) {
        this.classId = 1
        this.colorsOrFiltered = list
        this.viewModelOrGroups = list2
        this.onBack = function0
        this.schemeOrViewModel = examScheduleViewModel
        this.uiState = mutableState
        this.extraState = mutableState2
        this.focusOrHaptics = hapticFeedback
        this.rowState = mutableState3
        this.timeOrState = mutableState4
        this.localeOrState = mutableState5
        this.mapOrState = mutableState6
    }

    /**
     * The semester marks overload. The HashMap is stored in mapOrState and the two trailing
     * MutableStates in extraState and rowState; the later casts in invoke rely on these
     * placements.
     */
    constructor(extendedColors: ExtendedColors, mutableState: MutableState<*>, semesterMarksViewModel: SemesterMarksViewModel, function0: () -> Unit, colorScheme: ColorScheme, focusOwner: FocusOwner, localDateTime: LocalDateTime, locale: Locale, hashMap: HashMap<*, *>, mutableState2: MutableState<*>, mutableState3: MutableState<*>) {
        this.classId = 0
        this.colorsOrFiltered = extendedColors
        this.uiState = mutableState
        this.viewModelOrGroups = semesterMarksViewModel
        this.onBack = function0
        this.schemeOrViewModel = colorScheme
        this.focusOrHaptics = focusOwner
        this.timeOrState = localDateTime
        this.localeOrState = locale
        this.mapOrState = hashMap
        this.extraState = mutableState2
        this.rowState = mutableState3
    }

    /**
     * The opt-in covers stickyHeader, an experimental foundation API called in the exam branch.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(obj: Any?): Any? {
        val obj2 = Unit
        when (this.classId) {
            0 -> {
                val localDateTime = this.timeOrState as LocalDateTime
                val lazyListScope = obj as LazyListIntervalContent
                val extendedColors = this.colorsOrFiltered as ExtendedColors
                val mutableState = this.uiState
                val semesterMarksViewModel = this.viewModelOrGroups as SemesterMarksViewModel
                val function0 = this.onBack
                val colorScheme = this.schemeOrViewModel as ColorScheme
                // The nav and pickers items are added on every pass, before any state-dependent
                // item, so they always head the list whatever the state.
                lazyListScope.item(key = "nav", content = ComposableLambdaImpl(HashtagScreenKtTrendingChips12(extendedColors, mutableState, semesterMarksViewModel, function0, colorScheme, 19), true, -1732950204) as (@Composable LazyItemScope.() -> Unit))
                val locale = this.localeOrState as Locale
                val focusOwner = this.focusOrHaptics as FocusOwner
                lazyListScope.item(key = "pickers", content = ComposableLambdaImpl(HashtagScreenKtTrendingChips12(focusOwner, semesterMarksViewModel, mutableState, localDateTime, locale, 20), true, -493537797) as (@Composable LazyItemScope.() -> Unit))
                // table is read once, while the other flags are re-read from mutableState.value at
                // each check below.
                val table: SmTable? = (mutableState.value as SemesterMarksUiState).table
                // The checks run in order and the first match wins. Loading and failure only show
                // when no table exists yet. For example, with loading true and a table already
                // present, control falls through to the rows check, so a reload keeps the old
                // table visible.
                if ((mutableState.value as SemesterMarksUiState).selected == null) {
                    lazyListScope.item(key = "classes", content = ComposableLambdaImpl(LiveLessonScreenKtChatSheet2(semesterMarksViewModel, 16, mutableState), true, -167124164) as (@Composable LazyItemScope.() -> Unit))
                } else if ((mutableState.value as SemesterMarksUiState).loading && table == null) {
                    lazyListScope.item(key = "loading", content = `ComposableSingletons$SemesterMarksScreenKt`.lambda_1)
                } else if ((mutableState.value as SemesterMarksUiState).failed && table == null) {
                    lazyListScope.item(key = "failed", content = ComposableLambdaImpl(VideoFeedScreenKtVideoPage54(18, semesterMarksViewModel), true, 1161932612) as (@Composable LazyItemScope.() -> Unit))
                } else if (!(mutableState.value as SemesterMarksUiState).noMarks && table != null) {
                    lazyListScope.item(key = "count", content = ComposableLambdaImpl(UpdateGateKtWhatsNewSheet1(table, mutableState, localDateTime, false, extendedColors, 27), true, -804371771) as (@Composable LazyItemScope.() -> Unit))
                    lazyListScope.item(key = "head", content = ComposableLambdaImpl(LiveLessonScreenKtChatSheet2(table, 17, mutableState), true, -1663534916) as (@Composable LazyItemScope.() -> Unit))
                    // The key and content-type helpers are built over the same students list whose
                    // size is passed to items, so they cover the same indexes as the row content.
                    val keyLambda = LiveLessonRepositoryExternalSyntheticLambda0(20)
                    val students = table.students
                    val size = students.size
                    val keys = TimetableScreenKtWeekDaysInlinedItemsDefault2(keyLambda, students, 2)
                    val contentTypes = ModerationScreenKtPendingListLambda48Lambda47InlinedItemsDefault3(17, students)
                    val hashMap = this.mapOrState as HashMap<*, *>
                    // mapOrState is cast back to the HashMap this constructor stored. The row
                    // helper gets it alongside focusOwner, uiState and both trailing states.
                    val row = `DatePickerKt$HorizontalMonthsList$1$2$1$1`(students, table, semesterMarksViewModel, hashMap, focusOwner, mutableState, this.extraState, this.rowState, 1)
                    lazyListScope.items(size, keys, contentTypes, ComposableLambdaImpl(row, true, -1091073711) as (@Composable LazyItemScope.(Int) -> Unit))
                } else {
                    // Reached when a class is selected but none of the above apply. Examples are a
                    // table with noMarks true, or no table while neither loading nor failed is
                    // set.
                    lazyListScope.item(key = "none", content = ComposableLambdaImpl(TimetableScreenKtTimetableScreen6115(mutableState, 11), true, 1820315491) as (@Composable LazyItemScope.() -> Unit))
                }
                return obj2
            }
            else -> {
                val lazyListScope = obj as LazyListIntervalContent
                val examScheduleViewModel = this.schemeOrViewModel as ExamScheduleViewModel
                val mutableState = this.uiState
                val function0 = this.onBack
                // top is always first. search appears only once loading has finished and items is
                // non-empty, so it is hidden during any reload.
                lazyListScope.item(key = "top", content = ComposableLambdaImpl(ExamScheduleScreenKtExamScheduleScreen31111(function0, examScheduleViewModel, mutableState, 0), true, 1073814391) as (@Composable LazyItemScope.() -> Unit))
                if (!(mutableState.value as ExamScheduleUiState).loading && !(mutableState.value as ExamScheduleUiState).items.isEmpty()) {
                    lazyListScope.item(key = "search", content = ComposableLambdaImpl(LoginScreenKtLoginScreen314(this.extraState, 24), true, 1877844156) as (@Composable LazyItemScope.() -> Unit))
                }
                // When items already exist, loading true does not bring the placeholders back.
                // Control falls to the filter check instead, so a reload keeps showing the
                // previous groups.
                if ((mutableState.value as ExamScheduleUiState).loading && (mutableState.value as ExamScheduleUiState).items.isEmpty()) {
                    // placeholder rows while the first load is running
                    lazyListScope.items(3, key = PostUploaderExternalSyntheticLambda0(6), itemContent = `ComposableSingletons$ExamScheduleScreenKt`.lambda_1)
                } else if ((mutableState.value as ExamScheduleUiState).items.isEmpty()) {
                    lazyListScope.item(key = "empty-all", content = `ComposableSingletons$ExamScheduleScreenKt`.lambda_2)
                } else if ((this.colorsOrFiltered as List<*>).isEmpty()) {
                    lazyListScope.item(key = "empty-filter", content = `ComposableSingletons$ExamScheduleScreenKt`.lambda_3)
                } else {
                    for (dateGroup in this.viewModelOrGroups as List<DateGroup>) {
                        // Each group adds a sticky header keyed as h- followed by its label, for
                        // example h-X for label X. One items block for that group's own items
                        // follows it.
                        val str2 = "h-" + dateGroup.label
                        lazyListScope.stickyHeader(key = str2, content = ComposableLambdaImpl(VideoFeedScreenKtVideoPage54(11, dateGroup), true, 763726169) as (@Composable LazyItemScope.(Int) -> Unit))
                        val keyLambda = PostUploaderExternalSyntheticLambda0(7)
                        val items = dateGroup.items
                        val size = items.size
                        val keys = CommentsSheetKtCommentsListLambda37Lambda36InlinedItems1(keyLambda, items, 7)
                        val contentTypes = ClassPointsScreenKtBoard4InvokeLambda6Lambda5InlinedItemsDefault4(26, items)
                        val mutableState1 = this.localeOrState as MutableState<*>
                        val mutableState2 = this.mapOrState as MutableState<*>
                        val hapticFeedback = this.focusOrHaptics as HapticFeedback
                        val mutableState3 = this.rowState
                        val mutableState4 = this.timeOrState as MutableState<*>
                        // The row helper receives the group's items, the haptics, the view model
                        // and four stored MutableStates. uiState and extraState are not passed to
                        // rows; they drive only the top and search items.
                        val row = ModerationScreenKtPendingListLambda48Lambda47InlinedItemsDefault4(items, hapticFeedback, examScheduleViewModel, mutableState3, mutableState4, mutableState1, mutableState2, 3)
                        lazyListScope.items(size, keys, contentTypes, ComposableLambdaImpl(row, true, -632812321) as (@Composable LazyItemScope.(Int) -> Unit))
                    }
                }
                return obj2
            }
        }
    }
}
