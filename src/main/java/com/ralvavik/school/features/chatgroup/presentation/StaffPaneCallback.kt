/*
 * Packs eight different callbacks into one Function1 type. Each constructor captures seven values
 * into the fixed slots and stamps a classId, and invoke later switches on that id, casts the slots
 * back and runs the matching body. Seven bodies receive a LazyListIntervalContent and append keyed
 * rows in a fixed order: controls first, then at most one loading, error or empty row chosen from
 * the screen's UI state, then the data rows. The classId 2 body instead receives a UiAttachment
 * and either stores its url into one of two MutableStates or launches a coroutine to open it.
 * Every field is a val, so one instance can be invoked any number of times.
 */
package com.ralvavik.school.features.chatgroup.presentation

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.`DateRangePickerKt$VerticalMonthsList$1$2$1$1$1$1$1$1`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$4`
import androidx.navigation.`NavController$handleDeepLink$2`
import androidx.navigation.compose.`NavHostKt$NavHost$32`
import coil.compose.`SubcomposeAsyncImageKt$contentOf$1`
import com.ralvavik.school.MainKey
import com.ralvavik.school.core.update.BusAssignmentTopItem
import com.ralvavik.school.features.auth.presentation.LoginErrorItem
import com.ralvavik.school.features.busassignment.domain.model.Overview
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentComposables
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentItem
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentUiState
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentViewModel
import com.ralvavik.school.features.calls.presentation.CallBarKey
import com.ralvavik.school.features.calls.presentation.StaffMemberRow
import com.ralvavik.school.features.chat.presentation.ChatFindItems
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.ComposerRowItem
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatgroup.data.StaffSection
import com.ralvavik.school.features.classchat.presentation.GroupItemHeader
import com.ralvavik.school.features.classpoints.presentation.StaffMemberItems
import com.ralvavik.school.features.feed.presentation.CommentsItems
import com.ralvavik.school.features.feed.presentation.FeedCommentKey
import com.ralvavik.school.features.feed.presentation.ModerationPendingItems
import com.ralvavik.school.features.feed.presentation.ModerationPendingRow
import com.ralvavik.school.features.feed.presentation.TrendingChipsItem
import com.ralvavik.school.features.feed.presentation.VideoPageItem
import com.ralvavik.school.features.home.presentation.ExcuseSearchItem
import com.ralvavik.school.features.livelesson.presentation.MentorErrorItem
import com.ralvavik.school.features.mentorstudents.presentation.MentorStudentsComposables
import com.ralvavik.school.features.mentorstudents.presentation.MentorStudentsUiState
import com.ralvavik.school.features.mentorstudents.presentation.MentorStudentsViewModel
import com.ralvavik.school.features.mysalary.presentation.SalaryLinesItem
import com.ralvavik.school.features.receipts.presentation.GroupKey
import com.ralvavik.school.features.saves.MySavesItem
import com.ralvavik.school.features.studentexcuse.presentation.ExcuseComposables
import com.ralvavik.school.features.studentexcuse.presentation.ExcuseFilter
import com.ralvavik.school.features.studentexcuse.presentation.ExcuseItem
import com.ralvavik.school.features.studentexcuse.presentation.ExcuseKey
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseUiState
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseViewModel
import com.ralvavik.school.features.subjects.presentation.SubjectNumberItem
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherClassSummaryViewModel
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherSummaryComposables
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherSummaryItem
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherSummaryUiState
import com.ralvavik.school.features.teacherlateattendance.presentation.TeacherTitleItem
import com.ralvavik.school.features.timetable.presentation.TeacherNavItem
import com.ralvavik.school.features.timetable.presentation.TimetableStatsItem
import com.ralvavik.school.features.timetable.presentation.WeekDayItems
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyComposables
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyNoteItem
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportDetailUiState
import com.ralvavik.school.features.weeklyreport.presentation.WeeklyReportDetailViewModel
import com.ralvavik.school.navigation.StudentKey
import com.ralvavik.school.ui.academiccalendar.CalendarIndexedItems
import com.ralvavik.school.ui.academiccalendar.FilterChipItems
import com.ralvavik.school.ui.academiccalendar.WeeklyHeaderItem
import com.ralvavik.school.ui.academiccalendar.WeeklyTopItem
import com.ralvavik.school.ui.theme.ExtendedColors
import java.util.SortedMap
import kotlinx.coroutines.`CoroutineContextKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.launch

/**
 * Shared callback for several screens; [classId] selects which list body or
 * attachment handler runs, and the slots hold that variant's captured values.
 */
class StaffPaneCallback : Function1<Any?, Any?> {
    /**
     * Chooses the branch of invoke. Each constructor sets a distinct value from 0 to 7, and any
     * value other than 0 to 6 falls into the weekly-report branch.
     */
    val classId: Int
    /**
     * The seven slots are untyped so that all variants share one layout. Which slot holds what
     * differs per constructor and does not always follow argument order. The casts in invoke for a
     * classId must therefore match that constructor's assignments exactly, or invoke throws
     * ClassCastException.
     */
    val slot0: Any?
    val slot1: Any?
    val slot2: Any?
    val slot3: Any?
    val slot4: Any?
    val slot5: Any?
    val slot6: Any?

    constructor(state: StaffUiState, function: Function1<*, *>, function1: Function0<*>, colors: ExtendedColors, callback: StaffPaneContentCallback, function2: Function2<*, *, *>, state1: MutableState<*>) {
        // Staff directory variant (classId 0). Slots follow argument order: slot0 is the UI state,
        // slot2 is the retry action for the error row, and slots 4 to 6 are forwarded to every
        // member row.
        this.slot0 = state
        this.slot1 = function
        this.slot2 = function1
        this.slot3 = colors
        this.slot4 = callback
        this.slot5 = function2
        this.slot6 = state1
        // Set last in every constructor; invoke reads it on each call and nothing changes it
        // afterwards.
        this.classId = 0
    }

    /**
     * Bus assignment variant (classId 1). The list goes to slot3 and the first Function0 to slot2,
     * swapped against argument order, and branch 1 casts them that way.
     */
    constructor(state: BusAssignmentUiState, overview: Overview?, list: List<*>, function: Function0<*>, model: BusAssignmentViewModel, function1: Function0<*>, scheme: ColorScheme) {
        this.slot0 = state
        this.slot1 = overview
        this.slot3 = list
        this.slot2 = function
        this.slot4 = model
        this.slot5 = function1
        this.slot6 = scheme
        this.classId = 1
    }

    /**
     * Attachment variant (classId 2). The first MutableState lands in slot6 and the second in
     * slot0. Branch 2 writes slot6 for attachment type ordinal 0 and slot0 for ordinal 1, so
     * swapping these two arguments swaps which state each type updates.
     */
    constructor(state: MutableState<*>, state1: MutableState<*>, scope: CoroutineScope, model: GroupRoomViewModel, toastState: ChatToastState, text: String, context: Context) {
        this.slot6 = state
        this.slot0 = state1
        this.slot1 = scope
        this.slot2 = model
        this.slot3 = toastState
        this.slot4 = text
        this.slot5 = context
        this.classId = 2
    }

    /**
     * Moderation list variant (classId 3). The set goes to slot2 and the first callback to slot1,
     * and the four Function1 values reach every row in slot order 1, 4, 5, 6.
     */
    constructor(list: List<*>, set: Set<*>, colors: ExtendedColors, function: Function1<*, *>, function1: Function1<*, *>, function2: Function1<*, *>, function3: Function1<*, *>) {
        this.slot0 = list
        this.slot2 = set
        this.slot3 = colors
        this.slot1 = function
        this.slot4 = function1
        this.slot5 = function2
        this.slot6 = function3
        this.classId = 3
    }

    /**
     * Mentor students variant (classId 4). slot0 holds the grouped list of Pair entries, slot6
     * holds the MutableState whose value branch 4 reads as MentorStudentsUiState, and slot5 holds
     * the state handed to each student row.
     */
    constructor(list: ArrayList<*>, colors: ExtendedColors, scope: ContextScope, state: LazyListState, state1: MutableState<*>, model: MentorStudentsViewModel, state2: MutableState<*>) {
        this.slot0 = list
        this.slot3 = colors
        this.slot1 = scope
        this.slot2 = state
        this.slot6 = state1
        this.slot4 = model
        this.slot5 = state2
        this.classId = 4
    }

    /**
     * Student excuse variant (classId 5). slot0 holds the day-keyed SortedMap used for grouped
     * rows, slot6 holds the state read as StudentExcuseUiState, and slot5 holds the state handed
     * to each excuse row.
     */
    constructor(map: SortedMap<*, *>, function: Function0<*>, model: StudentExcuseViewModel, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>) {
        this.slot0 = map
        this.slot2 = function
        this.slot1 = model
        this.slot6 = state
        this.slot3 = state1
        this.slot4 = state2
        this.slot5 = state3
        this.classId = 5
    }

    /**
     * Teacher class summary variant (classId 6). slot0 is the list whose rows come last, slot6 is
     * the state read as TeacherSummaryUiState, slot1 is a second state shared by the nav and day
     * items, and slot5 feeds the filter item.
     */
    constructor(list: List<*>, function: Function0<*>, state: MutableState<*>, state1: MutableState<*>, colors: ExtendedColors, model: TeacherClassSummaryViewModel, state2: MutableState<*>) {
        this.slot0 = list
        this.slot2 = function
        this.slot6 = state
        this.slot1 = state1
        this.slot3 = colors
        this.slot4 = model
        this.slot5 = state2
        this.classId = 6
    }

    /**
     * Weekly report variant (classId 7, reached through the else branch). slot0 is the optional
     * report row, slot6 is the state read as WeeklyReportDetailUiState, and slots 4 and 5 are
     * handed to each student row.
     */
    constructor(row: TeacherWeeklyReportRow?, function: Function0<*>, colors: ExtendedColors, model: WeeklyReportDetailViewModel, state: MutableState<*>, map: SnapshotStateMap<*, *>, state1: MutableState<*>) {
        this.slot0 = row
        this.slot2 = function
        this.slot3 = colors
        this.slot1 = model
        this.slot6 = state
        this.slot4 = map
        this.slot5 = state1
        this.classId = 7
    }

    /**
     * Returns Unit in every branch. The argument must match the variant: every classId except 2
     * expects a LazyListIntervalContent, and classId 2 expects a UiAttachment. Any other argument
     * throws ClassCastException at the first cast. The opt-in covers the sticky header used in
     * branch 1.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(p0: Any?): Any? {
        // Exactly one branch runs per call, and the casts inside it assume the slot layout of the
        // constructor with that classId.
        when (this.classId) {
            0 -> {
                // Builds the staff list: a search row, an optional scope row, one status row
                // chosen from people, failed and query, then a header plus member rows for each
                // section. The sections loop runs after the status chain whichever status branch
                // was taken, and adds nothing when sections is empty.
                val content = p0 as LazyListIntervalContent
                val function = this.slot1 as Function1<*, *>
                val state = this.slot0 as StaffUiState
                // Key "search" is added unconditionally, so it is always the first row and keeps
                // its identity across rebuilds.
                content.item(key = "search", content = ComposableLambdaImpl(StaffPaneSearchItem(state, function, 0), true, 1989651624) as @Composable LazyItemScope.() -> Unit)
                // Shown only once people is non-null and departments is positive; for example,
                // departments 0 hides it even when people is loaded.
                if (state.people != null && state.departments > 0) {
                    content.item(key = "scope", content = ComposableLambdaImpl(VideoPageItem(10, state), true, 1376153197) as @Composable LazyItemScope.() -> Unit)
                }
                val sections = state.sections
                val people = state.people
                // Checked in order. People null and not failed gives the skeleton, and people null
                // and failed gives the error row. With people loaded and no sections, a non-blank
                // query gives nomatch, while a blank one such as "  " falls through to empty.
                // Loaded people with at least one section adds no status row.
                if (people == null && !state.failed) {
                    content.item(key = "skel", content = StaffPaneComposables.skeleton)
                } else if (people == null) {
                    // The error row receives the Function0 from slot2 as its action.
                    content.item(key = "err", content = ComposableLambdaImpl(LoginErrorItem(this.slot2 as Function0<*>, 7), true, -418897753) as @Composable LazyItemScope.() -> Unit)
                } else if (sections.isEmpty() && !state.query.isBlank()) {
                    content.item(key = "nomatch", content = StaffPaneComposables.noMatch)
                } else if (sections.isEmpty()) {
                    content.item(key = "empty", content = StaffPaneComposables.empty)
                }
                for (section in sections as List<StaffSection>) {
                    val colors = this.slot3 as ExtendedColors
                    // The header key is "h:" plus departmentId. Lazy-list keys must be unique
                    // within the list, so two sections with the same departmentId would collide.
                    content.item(key = "h:${section.departmentId}", content = ComposableLambdaImpl(`SubcomposeAsyncImageKt$contentOf$1`(section, 19, colors), true, -1919904218) as @Composable LazyItemScope.() -> Unit)
                    val key = MainKey(11, section)
                    val sectionPeople = section.people
                    // Adds one row per person in the section. The count is the people list size,
                    // the key and content-type lambdas are built from that same list, and every
                    // row gets the section, the colors and the values from slots 4 to 6.
                    content.items(
                        sectionPeople.size,
                        StaffMemberItems(key, sectionPeople, 13) as (Int) -> Any,
                        `RootMeasurePolicy$measure$4`(7, sectionPeople) as (Int) -> Any?,
                        ComposableLambdaImpl(StaffMemberRow(sectionPeople, section, colors, this.slot4 as StaffPaneContentCallback, this.slot5 as Function2<*, *, *>, this.slot6 as MutableState<*>, 2), true, -1091073711) as @Composable LazyItemScope.(Int) -> Unit
                    )
                }
                return Unit
            }
            1 -> {
                val content = p0 as LazyListIntervalContent
                val model = this.slot4 as BusAssignmentViewModel
                val state = this.slot0 as BusAssignmentUiState
                val overview = this.slot1 as Overview?
                val function = this.slot2 as Function0<*>
                // The top item is always added. In the three-argument item calls the first string
                // is the key and the second the content type, so "schools" rows share the "chips"
                // type.
                content.item("top", "top", ComposableLambdaImpl(BusAssignmentTopItem(state, overview, function, false, model, 5), true, 605604041) as @Composable LazyItemScope.() -> Unit)
                // The school chips need two or more schools; a single school shows no chips but
                // still gets the access row below.
                if (state.schools.size > 1) {
                    content.item("schools", "chips", ComposableLambdaImpl(BusAssignmentItem(state, model, 0), true, -134574642) as @Composable LazyItemScope.() -> Unit)
                }
                if (!state.schools.isEmpty()) {
                    val function1 = this.slot5 as Function0<*>
                    content.item("access", "access", ComposableLambdaImpl(`SubcomposeAsyncImageKt$contentOf$1`(state, 11, function1), true, -477612233) as @Composable LazyItemScope.() -> Unit)
                }
                // The cached notice needs both a cache-sourced state and an overview, so cached
                // state with a null overview shows nothing here.
                if (state.fromCache && overview != null) {
                    content.item("cached", "cached", ComposableLambdaImpl(VideoPageItem(3, state), true, 474219606) as @Composable LazyItemScope.() -> Unit)
                }
                // Without an overview, loading wins over error: loading true with an error set
                // still shows only the loading row. With no overview, not loading and no error, no
                // status row is added at all.
                if (overview == null && state.loading) {
                    content.item(key = "loading", content = BusAssignmentComposables.loading)
                } else if (overview == null && state.error != null) {
                    content.item(key = "err", content = ComposableLambdaImpl(BusAssignmentItem(state, model, 1), true, 584241800) as @Composable LazyItemScope.() -> Unit)
                } else if (overview != null) {
                    // Once an overview exists, the stats row, tool header and assignment rows are
                    // shown even while loading or after an error.
                    content.item("stats", "stats", ComposableLambdaImpl(`SubcomposeAsyncImageKt$contentOf$1`(overview, 12, state), true, -1451588888) as @Composable LazyItemScope.() -> Unit)
                    val scheme = this.slot6 as ColorScheme
                    val list = this.slot3 as List<*>
                    // A sticky header stays pinned to the top of the viewport while the rows under
                    // it scroll. It receives the same slot3 list as the rows below.
                    content.stickyHeader("tools", "tools", ComposableLambdaImpl(TrendingChipsItem(scheme, state, model, list, overview), true, 1237318725) as @Composable LazyItemScope.() -> Unit)
                    // Emptiness is judged on the slot3 list passed to the constructor, not on
                    // state.schools, so "none" can appear while schools are present.
                    if (list.isEmpty()) {
                        content.item(key = "none", content = ComposableLambdaImpl(VideoPageItem(4, overview), true, -1105099347) as @Composable LazyItemScope.() -> Unit)
                    } else {
                        val key = CallBarKey(7)
                        // One row per slot3 entry, with key and content type derived from the list
                        // by index, and each row also given the view model.
                        content.items(
                            list.size,
                            `NavController$handleDeepLink$2`(key, 10, list) as (Int) -> Any,
                            `DateRangePickerKt$VerticalMonthsList$1$2$1$1$1$1$1$1`(8, list) as (Int) -> Any?,
                            ComposableLambdaImpl(ChatFindItems(list, model, 1), true, -1091073711) as @Composable LazyItemScope.(Int) -> Unit
                        )
                    }
                }
                return Unit
            }
            2 -> {
                // Routes a tapped attachment by the ordinal of its type. The branches therefore
                // depend on that enum's declaration order, and reordering its constants changes
                // which path each type takes.
                val attachment = p0 as UiAttachment
                val url = attachment.url
                when (attachment.type.ordinal) {
                    // Ordinal 0 stores the url into the state in slot6, which is the constructor's
                    // first argument.
                    0 -> {
                        (this.slot6 as MutableState<Any?>).value = url
                    }
                    // Ordinal 1 stores the url into slot0, the constructor's second argument.
                    1 -> {
                        (this.slot0 as MutableState<Any?>).value = url
                    }
                    else -> {
                        val model = this.slot2 as GroupRoomViewModel
                        val toastState = this.slot3 as ChatToastState
                        val text = this.slot4 as String
                        val context = this.slot5 as Context
                        // Every other type is opened asynchronously. The action gets the view
                        // model, the attachment, the toast state, the text from slot4 and the
                        // Context, and it runs in the scope from slot1. invoke returns Unit before
                        // the action finishes, and cancelling that scope cancels it.
                        val openFile = OpenAttachmentAction(model, attachment, toastState, text, context, null)
                        (this.slot1 as CoroutineScope).launch(block = openFile as suspend CoroutineScope.() -> Unit)
                    }
                }
                return Unit
            }
            3 -> {
                // Adds one moderation row per slot0 entry and nothing else: there is no header and
                // no loading or empty row, so an empty list yields no rows. Each row gets the set
                // from slot2, the colors and the four callbacks.
                val content = p0 as LazyListIntervalContent
                val key = FeedCommentKey(17)
                val list = this.slot0 as List<*>
                val set = this.slot2 as Set<*>
                val colors = this.slot3 as ExtendedColors
                content.items(
                    list.size,
                    CommentsItems(key, list, 13) as (Int) -> Any,
                    ModerationPendingItems(0, list) as (Int) -> Any?,
                    ComposableLambdaImpl(ModerationPendingRow(list, set, colors, this.slot1 as Function1<*, *>, this.slot4 as Function1<*, *>, this.slot5 as Function1<*, *>, this.slot6 as Function1<*, *>, 0), true, -632812321) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            4 -> {
                // Builds the mentor student list: the top item always, then either one status row
                // or the grouped rows, with status taken from slot6's current value.
                val content = p0 as LazyListIntervalContent
                val colors = this.slot3 as ExtendedColors
                val list = this.slot0 as ArrayList<*>
                val scope = this.slot1 as ContextScope
                val listState = this.slot2 as LazyListState
                val state = this.slot6 as MutableState<*>
                // The top item receives the grouped list, the coroutine scope, the list state and
                // the UI state.
                content.item(key = "top", content = ComposableLambdaImpl(TrendingChipsItem(colors, list, scope, listState, state, 16), true, 1198475798) as @Composable LazyItemScope.() -> Unit)
                // Loading is checked before error, and both before emptiness. The loading and
                // error items pass no key, so they are keyed by their position.
                if ((state.value as MentorStudentsUiState).loading) {
                    content.item(content = ComposableLambdaImpl(MySavesItem(colors, 22), true, -1039658482) as @Composable LazyItemScope.() -> Unit)
                } else if ((state.value as MentorStudentsUiState).error != null) {
                    val model = this.slot4 as MentorStudentsViewModel
                    content.item(content = ComposableLambdaImpl(MentorErrorItem(model, 8, state), true, 1337359479) as @Composable LazyItemScope.() -> Unit)
                } else if ((state.value as MentorStudentsUiState).filtered.isEmpty()) {
                    // Emptiness is judged from the state's filtered list, while the rows below
                    // come from the slot0 list.
                    content.item(content = MentorStudentsComposables.empty)
                } else {
                    // Each entry is a Pair of group title and its students. For example, ("A", [x,
                    // y]) and ("B", [z]) add h-0, two rows, h-1 and one row. Header keys use the
                    // index, so a header's key follows its position, not its title.
                    list.forEachIndexed { index, entry ->
                        val pair = entry as Pair<*, *>
                        val first = pair.first as String
                        val second = pair.second as List<*>
                        content.item(key = "h-$index", content = ComposableLambdaImpl(GroupItemHeader(3, first, second), true, -361547052) as @Composable LazyItemScope.() -> Unit)
                        // Row keys come from GroupKey built with the group title, applied to that
                        // group's list.
                        val key = GroupKey(first, 17)
                        val state2 = this.slot5 as MutableState<*>
                        content.items(
                            second.size,
                            CommentsItems(key, second, 21) as (Int) -> Any,
                            ModerationPendingItems(6, second) as (Int) -> Any?,
                            ComposableLambdaImpl(`NavHostKt$NavHost$32`(second, second, state2, 14), true, -1091073711) as @Composable LazyItemScope.(Int) -> Unit
                        )
                    }
                }
                return Unit
            }
            5 -> {
                val content = p0 as LazyListIntervalContent
                val model = this.slot1 as StudentExcuseViewModel
                val state = this.slot6 as MutableState<*>
                val function = this.slot2 as Function0<*>
                // The top, period and export items come first and are added before any state
                // check.
                content.item(key = "top", content = ComposableLambdaImpl(ExcuseSearchItem(function, model, state, 28), true, 1925576336) as @Composable LazyItemScope.() -> Unit)
                val state1 = this.slot3 as MutableState<*>
                val state2 = this.slot4 as MutableState<*>
                content.item(key = "period", content = ComposableLambdaImpl(SubjectNumberItem(model, state, state1, state2, 4), true, 1066413191) as @Composable LazyItemScope.() -> Unit)
                content.item(key = "export", content = ComposableLambdaImpl(ExcuseItem(model, state, 0), true, -1089714232) as @Composable LazyItemScope.() -> Unit)
                // These four items are hidden only while loading with nothing loaded yet. Loading
                // with existing items keeps them, and a finished load with no items still shows
                // them.
                if (!(state.value as StudentExcuseUiState).all.isEmpty() || !(state.value as StudentExcuseUiState).loading) {
                    content.item(key = "stats", content = ComposableLambdaImpl(TimetableStatsItem(state, 23), true, 972401579) as @Composable LazyItemScope.() -> Unit)
                    content.item(key = "types", content = ComposableLambdaImpl(ExcuseItem(model, state, 2), true, 334108898) as @Composable LazyItemScope.() -> Unit)
                    content.item(key = "search", content = ComposableLambdaImpl(ExcuseItem(model, state, 3), true, 1431426787) as @Composable LazyItemScope.() -> Unit)
                    content.item(key = "filter", content = ComposableLambdaImpl(ExcuseItem(model, state, 4), true, -1766222620) as @Composable LazyItemScope.() -> Unit)
                }
                val filter = (state.value as StudentExcuseUiState).filter
                val state3 = this.slot5 as MutableState<*>
                // The Waiting filter bypasses the loading, error and empty checks below. It lists
                // filtered rows flat, without day headers.
                if (filter == ExcuseFilter.Waiting) {
                    if ((state.value as StudentExcuseUiState).filtered.isEmpty()) {
                        content.item(key = "w-empty", content = ExcuseComposables.waitingEmpty)
                    } else {
                        // The w-all item needs at least two waiting entries; a single entry shows
                        // only its own row.
                        if ((state.value as StudentExcuseUiState).filtered.size > 1) {
                            content.item(key = "w-all", content = ComposableLambdaImpl(ExcuseItem(model, state, 5), true, 895171527) as @Composable LazyItemScope.() -> Unit)
                        }
                        val filtered = (state.value as StudentExcuseUiState).filtered
                        val key = ExcuseKey(0)
                        // Waiting rows are keyed per index from filtered, and each row also gets
                        // the model, the UI state and the state from slot5.
                        content.items(
                            filtered.size,
                            WeekDayItems(key, filtered, 10) as (Int) -> Any,
                            ModerationPendingItems(24, filtered) as (Int) -> Any?,
                            ComposableLambdaImpl(CalendarIndexedItems(filtered, model, state, state3, 12), true, -632812321) as @Composable LazyItemScope.(Int) -> Unit
                        )
                    }
                } else if ((state.value as StudentExcuseUiState).loading && (state.value as StudentExcuseUiState).all.isEmpty()) {
                    // For every other filter the chain runs in order: loading with no items, then
                    // an error with no items, then nothing loaded after loading ends, then items
                    // present but none passing the filter.
                    content.item(key = "loading", content = ExcuseComposables.loading)
                } else if ((state.value as StudentExcuseUiState).errorCode != null && (state.value as StudentExcuseUiState).all.isEmpty()) {
                    content.item(key = "err", content = ComposableLambdaImpl(ExcuseItem(model, state, 1), true, -923771248) as @Composable LazyItemScope.() -> Unit)
                } else if ((state.value as StudentExcuseUiState).all.isEmpty() && !(state.value as StudentExcuseUiState).loading) {
                    content.item(key = "empty", content = ExcuseComposables.empty)
                } else if ((state.value as StudentExcuseUiState).filtered.isEmpty()) {
                    // Reached when all has entries but filtered has none; for example, all has 5
                    // entries and filtered has 0.
                    content.item(key = "empty-filter", content = ExcuseComposables.emptyFilter)
                } else {
                    // Groups come from the SortedMap in slot0, so days appear in the map's key
                    // order. Each day adds a "day-" header keyed by the day string, then that
                    // day's rows, each given the model and slot5's state.
                    for (entry in this.slot0 as SortedMap<*, *>) {
                        val day = entry.key as String
                        val value = entry.value as List<*>
                        content.item(key = "day-$day", content = ComposableLambdaImpl(GroupItemHeader(6, day, value), true, 690775148) as @Composable LazyItemScope.() -> Unit)
                        val key = ExcuseKey(29)
                        content.items(
                            value.size,
                            WeekDayItems(key, value, 11) as (Int) -> Any,
                            ModerationPendingItems(25, value) as (Int) -> Any?,
                            ComposableLambdaImpl(`NavHostKt$NavHost$32`(value, model, state3, 18), true, -632812321) as @Composable LazyItemScope.(Int) -> Unit
                        )
                    }
                }
                return Unit
            }
            6 -> {
                val content = p0 as LazyListIntervalContent
                val state = this.slot6 as MutableState<*>
                val function = this.slot2 as Function0<*>
                val state1 = this.slot1 as MutableState<*>
                // The nav, title and day items come first in every state.
                content.item(key = "nav", content = ComposableLambdaImpl(TeacherNavItem(function, state, state1, 6), true, 205878000) as @Composable LazyItemScope.() -> Unit)
                val colors = this.slot3 as ExtendedColors
                content.item(key = "title", content = ComposableLambdaImpl(TeacherTitleItem(colors, 2), true, 630911975) as @Composable LazyItemScope.() -> Unit)
                val model = this.slot4 as TeacherClassSummaryViewModel
                content.item(key = "day", content = ComposableLambdaImpl(SubjectNumberItem(state, model, state1, colors, 9), true, -1720083416) as @Composable LazyItemScope.() -> Unit)
                // Computed once from items and used only for the block below; the status chain
                // re-reads the state itself.
                val empty = (state.value as TeacherSummaryUiState).items.isEmpty()
                val list = this.slot0 as List<*>
                // The hero, export, filter and section items appear only when the state has items.
                // The section item receives the slot0 list.
                if (!empty) {
                    content.item(key = "hero", content = ComposableLambdaImpl(TimetableStatsItem(state, 28), true, 234768139) as @Composable LazyItemScope.() -> Unit)
                    content.item(key = "export", content = ComposableLambdaImpl(TeacherSummaryItem(model, state, 0), true, 1125924674) as @Composable LazyItemScope.() -> Unit)
                    val state2 = this.slot5 as MutableState<*>
                    content.item(key = "filter", content = ComposableLambdaImpl(ComposerRowItem(state2, colors), true, -589673917) as @Composable LazyItemScope.() -> Unit)
                    content.item(key = "section", content = ComposableLambdaImpl(SalaryLinesItem(list, colors, 2), true, 1989694788) as @Composable LazyItemScope.() -> Unit)
                }
                // The chain runs in order: loading with no items, then an error with no items,
                // then an idle empty state. With items present, an empty slot0 list gives noshow;
                // otherwise the slot0 rows follow.
                if ((state.value as TeacherSummaryUiState).loading && (state.value as TeacherSummaryUiState).items.isEmpty()) {
                    content.item(key = "loading", content = TeacherSummaryComposables.loading)
                } else if ((state.value as TeacherSummaryUiState).errorCode != null && (state.value as TeacherSummaryUiState).items.isEmpty()) {
                    content.item(key = "err", content = ComposableLambdaImpl(TeacherSummaryItem(model, state, 1), true, 1069712017) as @Composable LazyItemScope.() -> Unit)
                } else if ((state.value as TeacherSummaryUiState).items.isEmpty() && !(state.value as TeacherSummaryUiState).loading) {
                    content.item(key = "empty", content = TeacherSummaryComposables.empty)
                } else if (list.isEmpty()) {
                    content.item(key = "noshow", content = TeacherSummaryComposables.noShow)
                } else {
                    val key = `CoroutineContextKt$$ExternalSyntheticLambda0`(12)
                    // One row per slot0 entry, keyed through the index, and each row also receives
                    // the view model.
                    content.items(
                        list.size,
                        WeekDayItems(key, list, 18) as (Int) -> Any,
                        FilterChipItems(3, list) as (Int) -> Any?,
                        ComposableLambdaImpl(`NavHostKt$NavHost$32`(list, list, model, 19), true, -1091073711) as @Composable LazyItemScope.(Int) -> Unit
                    )
                }
                return Unit
            }
            else -> {
                // Builds the weekly report detail. The top item is added whether or not the row is
                // null.
                val content = p0 as LazyListIntervalContent
                val model = this.slot1 as WeeklyReportDetailViewModel
                val state = this.slot6 as MutableState<*>
                val function = this.slot2 as Function0<*>
                val row = this.slot0 as TeacherWeeklyReportRow?
                val colors = this.slot3 as ExtendedColors
                content.item(key = "top", content = ComposableLambdaImpl(WeeklyTopItem(function, row, colors, model, state), true, 317734751) as @Composable LazyItemScope.() -> Unit)
                // The header and note need a row. The overall note also needs a non-blank
                // teacherComment, so null, "" and "  " all hide it.
                if (row != null) {
                    content.item(key = "header", content = ComposableLambdaImpl(WeeklyHeaderItem(row, 11, state), true, -1564872966) as @Composable LazyItemScope.() -> Unit)
                    val teacherComment = row.teacherComment
                    if (teacherComment != null && !teacherComment.isBlank()) {
                        content.item(key = "overall-note", content = ComposableLambdaImpl(WeeklyNoteItem(1, row), true, 1206720725) as @Composable LazyItemScope.() -> Unit)
                    }
                }
                // The chain checks students: loading with none, then an error with none, then
                // empty once loading has stopped. Otherwise it adds the section title and one row
                // per student.
                if ((state.value as WeeklyReportDetailUiState).loading && (state.value as WeeklyReportDetailUiState).students.isEmpty()) {
                    content.item(key = "loading", content = WeeklyComposables.loading)
                } else if ((state.value as WeeklyReportDetailUiState).errorCode != null && (state.value as WeeklyReportDetailUiState).students.isEmpty()) {
                    content.item(key = "err", content = ComposableLambdaImpl(WeeklyHeaderItem(model, 12, state), true, 202287488) as @Composable LazyItemScope.() -> Unit)
                } else if ((state.value as WeeklyReportDetailUiState).students.isEmpty() && !(state.value as WeeklyReportDetailUiState).loading) {
                    content.item(key = "empty", content = WeeklyComposables.empty)
                } else {
                    content.item(key = "students-section", content = ComposableLambdaImpl(ComposerRowItem(colors, state, 7), true, -117013216) as @Composable LazyItemScope.() -> Unit)
                    val students = (state.value as WeeklyReportDetailUiState).students
                    val key = StudentKey(19)
                    val map = this.slot4 as SnapshotStateMap<*, *>
                    val state1 = this.slot5 as MutableState<*>
                    // Rows come from the current state's students, and each also receives the
                    // SnapshotStateMap from slot4 and the state from slot5.
                    content.items(
                        students.size,
                        WeekDayItems(key, students, 26) as (Int) -> Any,
                        FilterChipItems(11, students) as (Int) -> Any?,
                        ComposableLambdaImpl(CalendarIndexedItems(students, map, state1, state, 16), true, -632812321) as @Composable LazyItemScope.(Int) -> Unit
                    )
                }
                return Unit
            }
        }
    }
}
