/*
 * Builds the items of a lazy column for one of four screens, picked by variant: the staff pane
 * (0), student evaluation (1), the manager weekly review (2) and the teacher weekly report (any
 * other value; its constructor sets 3). Each public constructor fixes the variant and stores its
 * arguments in the eight untyped captured slots plus state. invoke casts the slots back in the
 * same slot order, so a constructor and its branch must agree on which slot holds what. Most
 * branches read state.value when invoke runs and pick among loading, error, empty and content
 * items. They test loading first, then error, then empty.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import coil.network.HttpException
import com.ralvavik.school.features.calls.presentation.`CallBarKt$$ExternalSyntheticLambda0`
import com.ralvavik.school.features.certificates.presentation.`CertificatesScreenKt$TopBar$1$2`
import com.ralvavik.school.features.chatcommon.presentation.`ChatComposerKt$ComposerRow$1$3$3`
import com.ralvavik.school.features.chatgroup.data.MyClassTotals
import com.ralvavik.school.features.classpoints.presentation.`ClassPointsScreenKt$Board$4$invoke$lambda$6$lambda$5$$inlined$items$default$2`
import com.ralvavik.school.features.classpoints.presentation.`ClassPointsScreenKt$Board$4$invoke$lambda$6$lambda$5$$inlined$items$default$4`
import com.ralvavik.school.features.feed.data.`PostUploader$$ExternalSyntheticLambda2`
import com.ralvavik.school.features.feed.presentation.`HashtagScreenKt$TrendingChips$1$2`
import com.ralvavik.school.features.feed.presentation.`ModerationScreenKt$PendingList$lambda$48$lambda$47$$inlined$items$default$4`
import com.ralvavik.school.features.feed.presentation.`VideoFeedScreenKt$VideoPage$5$4`
import com.ralvavik.school.features.home.presentation.`HomeScreenKt$SearchField$1$2`
import com.ralvavik.school.features.profile.presentation.`ProfileScreenKt$SegButton$2`
import com.ralvavik.school.features.receipts.presentation.`ReceiptsScreenKt$StaggerIn$4`
import com.ralvavik.school.features.studentevaluation.data.EvClassDto
import com.ralvavik.school.features.studentevaluation.presentation.`ComposableSingletons$StudentEvaluationScreenKt`
import com.ralvavik.school.features.studentevaluation.presentation.`StudentEvaluationScreenKt$StudentEvaluationScreen$5$3$1$1$6`
import com.ralvavik.school.features.studentevaluation.presentation.`StudentEvaluationScreenKt$StudentEvaluationScreen$8$2`
import com.ralvavik.school.features.studentevaluation.presentation.`StudentEvaluationScreenKt$StudentEvaluationScreen$9$2`
import com.ralvavik.school.features.studentevaluation.presentation.StudentEvaluationUiState
import com.ralvavik.school.features.studentevaluation.presentation.StudentEvaluationViewModel
import com.ralvavik.school.features.subjects.presentation.`MySubjectsScreenKt$NumberCard$1`
import com.ralvavik.school.features.teacherlateattendance.presentation.`StaffDayViewKt$StaffDayView$1$1$5`
import com.ralvavik.school.features.timetable.presentation.`TimetableScreenKt$TimetableScreen$6$1$1$5`
import com.ralvavik.school.features.weeklyreport.presentation.`ComposableSingletons$TeacherWeeklyReportScreenKt`
import com.ralvavik.school.features.weeklyreport.presentation.ManagerWeeklyReportViewModel
import com.ralvavik.school.features.weeklyreport.presentation.`TeacherWeeklyReportScreenKt$TeacherWeeklyReportScreen$4$1$1$7$2$invoke$lambda$4$$inlined$sortedByDescending$1`
import com.ralvavik.school.features.weeklyreport.presentation.TeacherWeeklyReportUiState
import com.ralvavik.school.features.weeklyreport.presentation.TeacherWeeklyReportViewModel
import com.ralvavik.school.features.weeklyreport.presentation.WrReviewDto
import com.ralvavik.school.features.weeklyreport.presentation.WrReviewRowDto
import com.ralvavik.school.features.weeklyreport.presentation.WrReviewUiState
import com.ralvavik.school.localization.`LanguagePickerSheetKt$LanguagePickerSheet$1`
import com.ralvavik.school.navigation.`AppNavGraphKt$$ExternalSyntheticLambda1`
import com.ralvavik.school.ui.`AppSnackbarScaffoldKt$AppSnackbarScaffold$2$2`
import com.ralvavik.school.ui.academiccalendar.`AcademicCalendarScreenKt$FilterChipRow$1$1$1`
import com.ralvavik.school.ui.theme.ExtendedColors
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * LazyColumn content shared by several screens; [variant] selects which screen's
 * items are emitted and how the captured values are read.
 */
class MyTeachersPaneListContent private constructor(
    val variant: Int,
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val captured5: Any?,
    val captured6: Any?,
    val captured7: Any?,
    val state: MutableState<*>,
) : (LazyListIntervalContent) -> Unit {

    /**
     * Teacher weekly report (variant 3). function goes to slot 0 as the primary nav action,
     * function1 to slot 2 as the secondary one, and function2 to slot 3 as the per-week action.
     * state holds a TeacherWeeklyReportUiState, and state1 and state2 reach the period item.
     */
    constructor(
        scheme: ColorScheme,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        model: TeacherWeeklyReportViewModel,
        colors: ExtendedColors,
        function: Function0<*>,
        function1: Function0<*>,
        function2: Function1<*, *>,
    ) : this(3, function, scheme, function1, function2, colors, model, state1, state2, state)

    /**
     * Student evaluation (variant 1). dto chooses between the class picker and the student list. s
     * and s1 go to slots 4 and 5 as title and label, impl is the fallback title header, state2 is
     * handed to each student row, and state holds a StudentEvaluationUiState.
     */
    constructor(
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        impl: ComposableLambdaImpl,
        dto: EvClassDto?,
        model: StudentEvaluationViewModel,
        s: String?,
        s1: String?,
        function: Function0<*>,
    ) : this(1, dto, model, function, state1, s, s1, impl, state2, state)

    /**
     * Staff pane (variant 0). Here state is the StaffUiState used by the search item, while state1
     * becomes the shared state field given to every teacher row.
     */
    constructor(
        totals: MyClassTotals?,
        list: List<*>,
        state: StaffUiState,
        function: Function1<*, *>,
        colors: ExtendedColors,
        content: `StaffPaneKt$StaffPaneContent$1`,
        content1: `StaffPaneKt$StaffPaneContent$1`,
        function1: Function2<*, *, *>,
        state1: MutableState<*>,
    ) : this(0, totals, list, state, function, colors, content, content1, function1, state1)

    /**
     * Manager weekly review (variant 2). list holds the review rows that are grouped by
     * department, formatter and locale reach only the hero item, and state holds a
     * WrReviewUiState.
     */
    constructor(
        list: List<*>,
        scheme: ColorScheme,
        dto: WrReviewDto?,
        function: Function0<*>,
        model: ManagerWeeklyReportViewModel,
        state: MutableState<*>,
        formatter: DateTimeFormatter,
        locale: Locale,
        colors: ExtendedColors,
    ) : this(2, scheme, list, dto, function, colors, model, formatter, locale, state)

    /**
     * Items appear in the order they are added below. The string keys in each branch must stay
     * distinct, because a LazyColumn uses keys for item identity and rejects duplicates.
     */
    override fun invoke(content: LazyListIntervalContent) {
        when (variant) {
            0 -> {
                // The summary tiles appear only when totals is not null.
                val totals = captured0 as MyClassTotals?
                if (totals != null) {
                    content.item(
                        "tiles",
                        content = ComposableLambdaImpl(`VideoFeedScreenKt$VideoPage$5$4`(9, totals), true, -1411369509),
                    )
                }
                val staffState = captured2 as StaffUiState
                val onSearch = captured3 as Function1<*, *>
                // The search item is added in every case, so it stays on screen even when no
                // teacher matches.
                content.item(
                    "search",
                    content = ComposableLambdaImpl(
                        `StaffPaneKt$StaffPaneContent$2$1$1`(staffState, onSearch, 1),
                        true,
                        1230741014,
                    ),
                )
                val teachers = captured1 as List<*>
                // An empty list adds the "nomatch" item. The items call below still runs, with a
                // count of zero, and adds nothing.
                if (teachers.isEmpty()) {
                    content.item("nomatch", content = `ComposableSingletons$MyTeachersPaneKt`.lambda_1)
                }
                // Per-teacher keys come from keyOf over teachers, and content types come from a
                // separate lambda. The row count, keys and types all come from the same list, so
                // they stay in step.
                val keyOf = `CallBarKt$$ExternalSyntheticLambda0`(19)
                val count = teachers.size
                val keys = `ClassPointsScreenKt$Board$4$invoke$lambda$6$lambda$5$$inlined$items$default$2`(keyOf, teachers, 12)
                val contentTypes = `ClassPointsScreenKt$Board$4$invoke$lambda$6$lambda$5$$inlined$items$default$4`(5, teachers)
                val onItemAction = captured7 as Function2<*, *, *>
                val colors = captured4 as ExtendedColors
                val firstContent = captured5 as `StaffPaneKt$StaffPaneContent$1`
                val secondContent = captured6 as `StaffPaneKt$StaffPaneContent$1`
                // Each row lambda receives the teacher list, colors, both StaffPaneContent
                // lambdas, onItemAction and the shared state.
                val itemContent = `ModerationScreenKt$PendingList$lambda$48$lambda$47$$inlined$items$default$4`(
                    teachers,
                    teachers,
                    colors,
                    firstContent,
                    secondContent,
                    onItemAction,
                    state,
                    2,
                )
                content.items(count, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -1091073711))
            }
            1 -> {
                val model = captured1 as StudentEvaluationViewModel
                val evClass = captured0 as EvClassDto?
                if (evClass != null) {
                    val navAction = captured2 as Function0<*>
                    val navState = captured3 as MutableState<*>
                    content.item(
                        "nav",
                        content = ComposableLambdaImpl(
                            `StudentEvaluationScreenKt$StudentEvaluationScreen$8$2`(state, model, navAction, navState, evClass),
                            true,
                            878519967,
                        ),
                    )
                }
                // With a class, the title card receives the class, title and label. Without one,
                // the captured header is wrapped under the same "title" key, so exactly one
                // "title" item is always added.
                val label = captured5 as String?
                if (evClass != null) {
                    val title = captured4 as String?
                    content.item(
                        "title",
                        content = ComposableLambdaImpl(
                            `MySubjectsScreenKt$NumberCard$1`(evClass, title, label, state),
                            true,
                            1788850504,
                        ),
                    )
                } else {
                    val header = captured6 as ComposableLambdaImpl
                    content.item(
                        "title",
                        content = ComposableLambdaImpl(`ReceiptsScreenKt$StaggerIn$4`(header, 5), true, 365589279),
                    )
                }
                // Reads state.value again on every call, so each check below sees the current
                // UiState rather than one saved copy.
                fun evaluation() = state.value as StudentEvaluationUiState
                if (evClass == null) {
                    // The class picker is tested in this order: loading with no classes, then an
                    // error with no classes, then neither classes nor subjects, then content. For
                    // example, loadingClasses true with classes empty and classesError set still
                    // shows "cl-loading".
                    if (evaluation().loadingClasses && evaluation().classes.isEmpty()) {
                        content.item("cl-loading", content = `ComposableSingletons$StudentEvaluationScreenKt`.lambda_1)
                    } else if (evaluation().classesError != null && evaluation().classes.isEmpty()) {
                        content.item(
                            "cl-err",
                            content = ComposableLambdaImpl(`TimetableScreenKt$TimetableScreen$6$1$1$5`(state, 19), true, 688569126),
                        )
                    } else if (evaluation().classes.isEmpty() && evaluation().subjects.isEmpty()) {
                        content.item("cl-empty", content = `ComposableSingletons$StudentEvaluationScreenKt`.lambda_2)
                    } else {
                        // Classes that come with subjects get the "cl-head" header, while classes
                        // alone get only the "cl-gap" spacer. The list and the footer follow in
                        // both cases.
                        if (evaluation().classes.isNotEmpty()) {
                            if (evaluation().subjects.isNotEmpty()) {
                                content.item(
                                    "cl-head",
                                    content = ComposableLambdaImpl(
                                        `TimetableScreenKt$TimetableScreen$6$1$1$5`(state, 20),
                                        true,
                                        -831508400,
                                    ),
                                )
                            } else {
                                content.item("cl-gap", content = `ComposableSingletons$StudentEvaluationScreenKt`.lambda_3)
                            }
                            content.item(
                                "cl-list",
                                content = ComposableLambdaImpl(
                                    `StudentEvaluationScreenKt$StudentEvaluationScreen$5$3$1$1$6`(state, model),
                                    true,
                                    -1869589749,
                                ),
                            )
                            content.item("cl-foot", content = `ComposableSingletons$StudentEvaluationScreenKt`.lambda_4)
                        }
                        // The subjects section does not depend on the classes section, so both can
                        // appear one after the other.
                        if (evaluation().subjects.isNotEmpty()) {
                            content.item(
                                "sj-head",
                                content = ComposableLambdaImpl(
                                    `StudentEvaluationScreenKt$StudentEvaluationScreen$9$2`(label, 2, state),
                                    true,
                                    -2136110860,
                                ),
                            )
                            content.item(
                                "sj-list",
                                content = ComposableLambdaImpl(
                                    `HomeScreenKt$SearchField$1$2`(state, label, model, 24),
                                    true,
                                    1137448605,
                                ),
                            )
                            content.item("sj-foot", content = `ComposableSingletons$StudentEvaluationScreenKt`.lambda_5)
                        }
                    }
                } else {
                    // Once a class is chosen, the filter item comes first and the student items
                    // follow it.
                    content.item(
                        "filters",
                        content = ComposableLambdaImpl(
                            `StudentEvaluationScreenKt$StudentEvaluationScreen$5$3$1$1$6`(model, state),
                            true,
                            -1027344130,
                        ),
                    )
                    // Takes one copy of the state for filtering, while the checks further down
                    // re-read it through evaluation().
                    val value = state.value as StudentEvaluationUiState
                    // Picks rows by the filter's ordinal. 0 keeps all rows, 1 keeps those not
                    // evaluated, 2 keeps level 3, 3 keeps evaluated rows whose noMove or noPsych
                    // is exactly false (null does not match), 4 keeps rows with a non-empty
                    // chronicList and 6 keeps rows whose attendance.any is true. Any other ordinal
                    // throws HttpException.
                    val rows = when (value.filter.ordinal) {
                        0 -> value.rows
                        1 -> value.rows.filter { !it.evaluated }
                        2 -> value.rows.filter { it.level == 3 }
                        3 -> value.rows.filter { it.evaluated && (it.noMove == false || it.noPsych == false) }
                        4 -> value.rows.filter { it.dto.chronicList.isNotEmpty() }
                        5 -> value.rows.filter { row ->
                            // Students whose latest term is at level 3 in at least two subjects.
                            val summaries = value.subjectsByStudent[row.dto.studentId] ?: emptyList()
                            // groupBy never makes an empty group, so maxBy always finds a latest
                            // term. Example: subject A has term 1 at level 3 and term 2 at level
                            // 2, so A does not count; subjects B and C have latest terms at level
                            // 3, which makes a count of 2, so the row is kept.
                            summaries.groupBy { it.subjectId }.values.count { terms ->
                                terms.maxBy { it.term }.academicLevel == 3
                            } >= 2
                        }
                        6 -> value.rows.filter { it.dto.attendance?.any == true }
                        else -> throw HttpException(false)
                    }
                    // The loading and error checks look at the unfiltered rows, while the list
                    // uses the filtered ones. So loaded rows that the filter excludes show
                    // "st-empty" rather than loading or an error.
                    if (evaluation().loadingStudents && evaluation().rows.isEmpty()) {
                        content.item("st-loading", content = `ComposableSingletons$StudentEvaluationScreenKt`.lambda_6)
                    } else if (evaluation().studentsError != null && evaluation().rows.isEmpty()) {
                        content.item(
                            "st-err",
                            content = ComposableLambdaImpl(`TimetableScreenKt$TimetableScreen$6$1$1$5`(state, 18), true, -25923395),
                        )
                    } else if (rows.isNotEmpty()) {
                        // Keys are built from the same filtered rows whose size is passed to
                        // items, so each index has a key.
                        val keys = `PostUploader$$ExternalSyntheticLambda2`(23, rows)
                        val rowState = captured7 as MutableState<*>
                        content.items(
                            rows.size,
                            key = keys,
                            itemContent = ComposableLambdaImpl(
                                `ProfileScreenKt$SegButton$2`(rows, model, state, rowState, 6),
                                true,
                                -1052338124,
                            ),
                        )
                    } else {
                        content.item("st-empty", content = `ComposableSingletons$StudentEvaluationScreenKt`.lambda_7)
                    }
                    // The legend needs both status data and at least one visible row. It therefore
                    // never shows next to the loading or error items, since those only appear with
                    // no rows.
                    if (evaluation().statusByStudent.isNotEmpty() && rows.isNotEmpty()) {
                        content.item("st-legend", content = `ComposableSingletons$StudentEvaluationScreenKt`.lambda_8)
                    }
                }
            }
            2 -> {
                val formatter = captured6 as DateTimeFormatter
                val scheme = captured0 as ColorScheme
                val review = captured2 as WrReviewDto?
                val model = captured5 as ManagerWeeklyReportViewModel
                val locale = captured7 as Locale
                val heroAction = captured3 as Function0<*>
                // The hero item is always first, whatever the load state.
                content.item(
                    "hero",
                    content = ComposableLambdaImpl(
                        `LanguagePickerSheetKt$LanguagePickerSheet$1`(scheme, review, heroAction, model, state, formatter, locale, 11),
                        true,
                        1744405892,
                    ),
                )
                fun reviewState() = state.value as WrReviewUiState
                // Loading wins over an error, and both count only while data is null. Once data
                // exists, the review rows are shown even if loading or error is set.
                if (reviewState().loading && reviewState().data == null) {
                    content.item(
                        "loading",
                        content = ComposableLambdaImpl(`CertificatesScreenKt$TopBar$1$2`(scheme, 23), true, 619854988),
                    )
                } else if (reviewState().error != null && reviewState().data == null) {
                    content.item(
                        "err",
                        content = ComposableLambdaImpl(`AppSnackbarScaffoldKt$AppSnackbarScaffold$2$2`(state, 1), true, 1723043651),
                    )
                } else {
                    // The rows shown here come from the captured list, not from the state's data
                    // field.
                    val reviewRows = captured1 as List<*>
                    val empty = reviewRows.isEmpty()
                    val colors = captured4 as ExtendedColors
                    if (empty) {
                        content.item(
                            "empty",
                            content = ComposableLambdaImpl(`StaffDayViewKt$StaffDayView$1$1$5`(colors, 3), true, 1899371908),
                        )
                    } else {
                        // A row with a null departmentName joins the "" group, keyed "dept-".
                        // groupBy keeps first-seen order, so departments appear in the order of
                        // their first row in the list.
                        val byDepartment = reviewRows.groupBy { (it as WrReviewRowDto).departmentName ?: "" }
                        for ((department, departmentRows) in byDepartment) {
                            content.item(
                                "dept-$department",
                                content = ComposableLambdaImpl(
                                    `HashtagScreenKt$TrendingChips$1$2`(colors, department, departmentRows, scheme, model),
                                    true,
                                    -1667266008,
                                ),
                            )
                        }
                    }
                }
            }
            else -> {
                val colors = captured4 as ExtendedColors
                val scheme = captured1 as ColorScheme
                val navSecondaryAction = captured2 as Function0<*>
                val navPrimaryAction = captured0 as Function0<*>
                // The nav item gets both actions and the colors and is always first.
                content.item(
                    "nav",
                    content = ComposableLambdaImpl(
                        `MySubjectsScreenKt$NumberCard$1`(colors, navPrimaryAction, scheme, navSecondaryAction, 13),
                        true,
                        557646407,
                    ),
                )
                val model = captured5 as TeacherWeeklyReportViewModel
                val periodState = captured6 as MutableState<*>
                val periodState1 = captured7 as MutableState<*>
                content.item(
                    "period",
                    content = ComposableLambdaImpl(
                        `MySubjectsScreenKt$NumberCard$1`(model, state, periodState, periodState1, 14),
                        true,
                        -1284000450,
                    ),
                )
                // Re-reads state.value on every call, like evaluation() above.
                fun report() = state.value as TeacherWeeklyReportUiState
                // While loading with no rows at all, three placeholder items with their own keys
                // stand in for the report.
                if (report().loading && report().allRows.isEmpty()) {
                    content.items(
                        3,
                        key = `AppNavGraphKt$$ExternalSyntheticLambda1`(18),
                        itemContent = `ComposableSingletons$TeacherWeeklyReportScreenKt`.lambda_1,
                    )
                } else if (report().errorCode != null && report().allRows.isEmpty()) {
                    // errorCode only counts when allRows is empty; with rows present the report is
                    // shown despite an error.
                    content.item(
                        "err",
                        content = ComposableLambdaImpl(
                            `AcademicCalendarScreenKt$FilterChipRow$1$1$1`(model, 10, state),
                            true,
                            1771089896,
                        ),
                    )
                } else if (report().rows.isEmpty()) {
                    // The empty check uses rows, not allRows. So an empty rows list with a filled
                    // allRows shows "empty" rather than loading or an error.
                    content.item(
                        "empty",
                        content = ComposableLambdaImpl(`AppSnackbarScaffoldKt$AppSnackbarScaffold$2$2`(state, 4), true, -1763743161),
                    )
                } else {
                    content.item(
                        "stats",
                        content = ComposableLambdaImpl(`ChatComposerKt$ComposerRow$1$3$3`(colors, state, 6), true, 1104886664),
                    )
                    // Rows grouped by "weekStart|weekEnd" (date parts only).
                    val byWeek = report().rows.groupBy { "${it.weekStartDate.take(10)}|${it.weekEndDate.take(10)}" }
                    // take(10) keeps at most the first ten characters of each date. A 19-character
                    // timestamp is cut to 10, and a shorter value is kept whole, so entries on the
                    // same day fall into one week group. The groups are then ordered by the
                    // comparator built here.
                    val weeks = byWeek.toList().sortedWith(
                        `TeacherWeeklyReportScreenKt$TeacherWeeklyReportScreen$4$1$1$7$2$invoke$lambda$4$$inlined$sortedByDescending$1`(1),
                    )
                    for ((week, weekRows) in weeks) {
                        // Every key holds the "|" added above, so split yields at least a start
                        // part and an end part. Each "wk-" key is distinct because it is a groupBy
                        // key.
                        val parts = week.split("|")
                        val start = parts[0]
                        val end = if (1 < parts.size) parts[1] else ""
                        val onWeekAction = captured3 as Function1<*, *>
                        content.item(
                            "wk-$week",
                            content = ComposableLambdaImpl(
                                `HashtagScreenKt$TrendingChips$1$2`(start, end, weekRows, colors, onWeekAction, 29),
                                true,
                                -29692481,
                            ),
                        )
                    }
                }
            }
        }
    }
}
