/*
 * Builds lazy-list content for a meal schedule, a mentor-reports screen and a user-switching list,
 * and maps a SupportMessage to a UiMessage, all through one function object whose behaviour is
 * fixed by an integer id. Each public constructor stores its eight arguments in the untyped slots
 * in its own order and sets the id. invoke then casts the slots back in that same order. The slot
 * positions written by a constructor and the casts in the matching branch must be changed
 * together. Branches 0, 1 and the last add keyed items to the LazyListScope they receive and
 * return Unit. Branch 2 returns a new UiMessage.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ralvavik.school.core.update.`UpdateGateKt$WhatsNewSheet$1`
import com.ralvavik.school.features.auth.presentation.`LoginScreenKt$LoginScreen$3$1$4`
import com.ralvavik.school.features.calls.presentation.`CallsScreenKt$CallsContent$lambda$40$lambda$39$$inlined$items$default$4`
import com.ralvavik.school.features.chatcommon.presentation.`ChatComposerKt$ComposerRow$1$3$3`
import com.ralvavik.school.features.chatcommon.presentation.ReceiptStyle
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.UiSendStatus
import com.ralvavik.school.features.chatcommon.presentation.firstUrlIn
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.features.classchat.presentation.`ClassMembersSheetKt$ClassMembersSheet$4$2$7$1$2`
import com.ralvavik.school.features.feed.presentation.`HashtagScreenKt$TrendingChips$1$2`
import com.ralvavik.school.features.feed.presentation.`ModerationScreenKt$PendingList$lambda$48$lambda$47$$inlined$items$default$3`
import com.ralvavik.school.features.feed.presentation.`VideoFeedScreenKt$VideoPage$5$4`
import com.ralvavik.school.features.home.presentation.`HomeScreenKt$SearchField$1$2`
import com.ralvavik.school.features.livelesson.presentation.`LiveLessonScreenKt$ChatSheet$2`
import com.ralvavik.school.features.mentorreports.data.MrClassDto
import com.ralvavik.school.features.mentorreports.data.MrStudentDto
import com.ralvavik.school.features.mentorreports.presentation.`ComposableSingletons$MentorReportsScreenKt`
import com.ralvavik.school.features.mentorreports.presentation.`MentorReportsScreenKt$MentorReportsScreen$2$1$1$3`
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsUiState
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsViewModel
import com.ralvavik.school.features.mentorreports.presentation.MrTab
import com.ralvavik.school.features.saves.`MySavesScreenKt$MySavesScreen$2$2$1$2`
import com.ralvavik.school.features.support.domain.model.SupportMessage
import com.ralvavik.school.features.support.presentation.SupportConversationUiState
import com.ralvavik.school.features.support.presentation.SupportConversationViewModel
import com.ralvavik.school.features.switchuser.presentation.SwitchUserViewModel
import com.ralvavik.school.features.timetable.presentation.`TimetableScreenKt$TimetableScreen$6$1$1$5`
import com.ralvavik.school.features.timetable.presentation.`TimetableScreenKt$weekDays$$inlined$items$default$2`
import com.ralvavik.school.features.transportcommon.export.`TableExport$$ExternalSyntheticLambda0`
import com.ralvavik.school.ui.academiccalendar.`AcademicCalendarScreenKt$CalendarTopBar$3$1$4`
import com.ralvavik.school.ui.theme.ExtendedColors
import okhttp3.internal.http.HttpMethod

// Holds the captures of several lambdas; classId selects the body that runs.
class MealScheduleScreenLambda6 private constructor(
    @JvmField val classId: Int,
    @JvmField val slot0: Any?,
    @JvmField val slot1: Any?,
    @JvmField val slot2: Any?,
    @JvmField val slot3: Any?,
    @JvmField val slot4: Any?,
    @JvmField val slot5: Any?,
    @JvmField val slot6: Any?,
    @JvmField val slot7: Any?,
) : (Any?) -> Any? {

    /**
     * Id 0, the meal list. The slot order differs from the parameter order: the list of day names
     * goes to slot1, colors to slot4, onFilter to slot5, the day-to-meals map to slot6 and onMeal
     * to slot7. Branch 0 reads these exact positions.
     */
    constructor(
        state: MealUiState,
        list: ArrayList<String>,
        onBack: () -> Unit,
        onRetry: () -> Unit,
        colors: ExtendedColors,
        onFilter: (String) -> Unit,
        map: LinkedHashMap<String, List<Any?>>,
        onMeal: (Any?) -> Unit,
    ) : this(0, state, list, onBack, onRetry, colors, onFilter, map, onMeal)

    /**
     * Id 1, the mentor-reports list. The model goes to slot3, onOpen to slot2, the state holder to
     * slot6 and onSection to slot7. Branch 1 casts these positions, so reordering here without
     * changing it causes a ClassCastException at invoke time.
     */
    constructor(
        dto: MrClassDto?,
        dto1: MrStudentDto?,
        model: MentorReportsViewModel,
        onOpen: () -> Unit,
        state: MutableState<MentorReportsUiState>,
        colors: ExtendedColors,
        onTab: (Any?) -> Unit,
        onSection: (Any?) -> Unit,
    ) : this(1, dto, dto1, onOpen, model, colors, onTab, state, onSection)

    /**
     * Id 2, the message mapper. The slots hold, in order: the view model, upload progress by
     * message id, reactions by id, link previews by id, saved ids, highlighted ids, the UI state,
     * and starred ids (set2 lands last in slot7).
     */
    constructor(
        model: SupportConversationViewModel,
        map: Map<Int, Float>,
        map1: Map<Int, List<Any?>>,
        map2: Map<Int, String>,
        set: Set<Int>,
        set1: Set<Int>,
        set2: Set<Int>,
        state: MutableState<SupportConversationUiState>,
    ) : this(2, model, map, map1, map2, set, set1, state, set2)

    /**
     * Id 3, the user list. The primary constructor is private, so 3 is the only id besides 0 to 2
     * that can exist, and it is handled by the else branch. state goes to slot1 (used for the
     * no-match row), state1 to slot6, and the model to slot5.
     */
    constructor(
        list: List<Any?>,
        colors: ExtendedColors,
        state: MutableState<Any?>,
        model: SwitchUserViewModel,
        onBack: () -> Unit,
        onItem: (Any?, Any?) -> Unit,
        onRetry: () -> Unit,
        state1: MutableState<Any?>,
    ) : this(3, list, state, onBack, onRetry, colors, model, state1, onItem)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val lazyListScope = p1 as LazyListScope
                val state = slot0 as MealUiState
                val onBack = slot2 as () -> Unit
                val onRetry = slot3 as () -> Unit
                val palette = slot4 as ExtendedColors
                // The top bar takes state, both callbacks and the palette.
                // composableLambdaInstance wraps each builder object as composable item content
                // under its own fixed key, so the content can be tracked across recompositions.
                val topBar = `UpdateGateKt$WhatsNewSheet$1`(state, onBack, onRetry, palette)
                lazyListScope.item(
                    key = "topbar",
                    contentType = null,
                    content = composableLambdaInstance(2078087475, true, topBar) as @Composable LazyItemScope.() -> Unit
                )
                // A shared static content lambda that takes no values from this builder, so it is
                // reused rather than rebuilt on each pass.
                lazyListScope.item(
                    key = "topSpace",
                    contentType = null,
                    content = `ComposableSingletons$MealScheduleScreenKt`.lambda_1 as @Composable LazyItemScope.() -> Unit
                )
                // Exactly one of two alternatives follows. With weeks, a label row and the week
                // chips are added. Without weeks, only the spacer keyed "filterBottomSpace" is
                // added.
                if (state.weeks.isNotEmpty()) {
                    val weekLabel = `MySavesScreenKt$MySavesScreen$2$2$1$2`(palette, 20)
                    lazyListScope.item(
                        key = "weekLabel",
                        contentType = null,
                        content = composableLambdaInstance(-184132744, true, weekLabel) as @Composable LazyItemScope.() -> Unit
                    )
                    val onFilter = slot5 as (String) -> Unit
                    val weekChips = `HomeScreenKt$SearchField$1$2`(state, onFilter, palette, 4)
                    lazyListScope.item(
                        key = "weekChips",
                        contentType = null,
                        content = composableLambdaInstance(-571967199, true, weekChips) as @Composable LazyItemScope.() -> Unit
                    )
                } else {
                    lazyListScope.item(
                        key = "filterBottomSpace",
                        contentType = null,
                        content = `ComposableSingletons$MealScheduleScreenKt`.lambda_2 as @Composable LazyItemScope.() -> Unit
                    )
                }
                // The empty notice is added in addition to the day sections, not instead of them.
                // Example: with weeks present, nothing filtered and days ["Mon", "Tue"], the list
                // gets topbar, topSpace, weekLabel, weekChips, emptyFiltered, then head-Mon,
                // body-Mon, head-Tue, body-Tue, which is nine items in all.
                if (state.filtered.isEmpty()) {
                    val emptyFiltered = `MySavesScreenKt$MySavesScreen$2$2$1$2`(palette, 21)
                    lazyListScope.item(
                        key = "emptyFiltered",
                        contentType = null,
                        content = composableLambdaInstance(1469139745, true, emptyFiltered) as @Composable LazyItemScope.() -> Unit
                    )
                }
                // Days are emitted in the iteration order of the ArrayList. Each day produces keys
                // "head-<day>" and "body-<day>", so the day strings must be distinct. Lazy-list
                // keys must be unique, and a repeated day would fail when the list is laid out.
                for (day in (slot1 as ArrayList<String>)) {
                    var meals = (slot6 as LinkedHashMap<String, List<Any?>>)[day]
                    // A day that is missing from the map still gets its head and body rows, built
                    // over an empty meal list.
                    if (meals == null) {
                        meals = emptyList()
                    }
                    // Sorting happens on every build and produces a new list. The same sorted list
                    // is passed to both the head and the body, so they agree on order and count.
                    val sortedMeals = meals
                        .sortedWith(`MealScheduleScreenKt$MealsContent$lambda$18$lambda$17$lambda$16$$inlined$sortedBy$1`())
                    val dayHead = `MealScheduleScreenKt$MealsContent$2$1$5$1`(day, sortedMeals, palette, 0)
                    lazyListScope.item(
                        key = "head-$day",
                        contentType = null,
                        content = composableLambdaInstance(-416607099, true, dayHead) as @Composable LazyItemScope.() -> Unit
                    )
                    // onMeal is the per-meal callback handed to the day body. Only the body row
                    // receives it, not the head.
                    val onMeal = slot7 as (Any?) -> Unit
                    val dayBody = `MealScheduleScreenKt$MealsContent$2$1$5$2`(0, palette, sortedMeals, onMeal)
                    lazyListScope.item(
                        key = "body-$day",
                        contentType = null,
                        content = composableLambdaInstance(-556761988, true, dayBody) as @Composable LazyItemScope.() -> Unit
                    )
                }
                return Unit
            }

            // The mentor-reports branch has three mutually exclusive main layouts: no class
            // selected gives the class list, a class and a student give the student's reports, and
            // a class without a student gives tabs. The tab sections further down repeat that last
            // test so that they only follow the tabs layout.
            1 -> {
                val lazyListScope = p1 as LazyListScope
                val model = slot3 as MentorReportsViewModel
                val state = slot6 as MutableState<MentorReportsUiState>
                val mrStudent = slot1 as MrStudentDto?
                val mrClass = slot0 as MrClassDto?
                val onOpen = slot2 as () -> Unit
                // The "nav", "title" and "dates" rows are always added first, whatever the
                // selection. The remaining rows depend on mrClass, mrStudent and the values read
                // from state.value.
                val nav = `HashtagScreenKt$TrendingChips$1$2`(mrStudent, model, mrClass, onOpen, state, 15)
                lazyListScope.item(
                    key = "nav",
                    contentType = null,
                    content = composableLambdaInstance(1501997841, true, nav) as @Composable LazyItemScope.() -> Unit
                )
                val extendedColors = slot4 as ExtendedColors
                val title = `HomeScreenKt$SearchField$1$2`(mrStudent, mrClass, extendedColors)
                lazyListScope.item(
                    key = "title",
                    contentType = null,
                    content = composableLambdaInstance(642834696, true, title) as @Composable LazyItemScope.() -> Unit
                )
                val dates = `MentorReportsScreenKt$MentorReportsScreen$2$1$1$3`(model, state, 0)
                lazyListScope.item(
                    key = "dates",
                    contentType = null,
                    content = composableLambdaInstance(-1513292727, true, dates) as @Composable LazyItemScope.() -> Unit
                )
                val onTab = slot5 as (Any?) -> Unit
                // Values are read through state.value while the list is being built. A change to
                // that state therefore leads to these branches being evaluated again.
                if (mrClass == null) {
                    val summary = `TimetableScreenKt$TimetableScreen$6$1$1$5`(state, 4)
                    lazyListScope.item(
                        key = "sum",
                        contentType = null,
                        content = composableLambdaInstance(548823084, true, summary) as @Composable LazyItemScope.() -> Unit
                    )
                    // The loading, error and empty placeholders only replace the class list while
                    // it has no entries. When classes are already loaded, a reload or an error
                    // leaves the grouped grid visible.
                    if (state.value.loading && state.value.classes.isEmpty()) {
                        lazyListScope.item(
                            key = "ld",
                            contentType = null,
                            content = `ComposableSingletons$MentorReportsScreenKt`.lambda_1 as @Composable LazyItemScope.() -> Unit
                        )
                    } else if (state.value.error != null && state.value.classes.isEmpty()) {
                        val classesError = `TimetableScreenKt$TimetableScreen$6$1$1$5`(state, 5)
                        lazyListScope.item(
                            key = "er",
                            contentType = null,
                            content = composableLambdaInstance(1904930189, true, classesError) as @Composable LazyItemScope.() -> Unit
                        )
                    } else if (state.value.classes.isEmpty()) {
                        lazyListScope.item(
                            key = "em",
                            contentType = null,
                            content = `ComposableSingletons$MentorReportsScreenKt`.lambda_2 as @Composable LazyItemScope.() -> Unit
                        )
                    } else {
                        // Classes are grouped by department name. A null name falls into the ""
                        // group, and groups keep the order in which each name first appears.
                        // Example: departments [A, null, A] give group A with two classes and then
                        // the "" group with one, keyed "h-A", "g-A", "h-", "g-".
                        for ((department, departmentClasses) in state.value.classes.groupBy {
                            it.departmentName ?: ""
                        }.entries) {
                            // One header and one grid row are added per department. Both receive
                            // the classes of that group only.
                            val header = `ClassMembersSheetKt$ClassMembersSheet$4$2$7$1$2`(2, department, departmentClasses)
                            lazyListScope.item(
                                key = "h-$department",
                                contentType = null,
                                content = composableLambdaInstance(-465425656, true, header) as @Composable LazyItemScope.() -> Unit
                            )
                            val grid = `LiveLessonScreenKt$ChatSheet$2`(departmentClasses, 5, model)
                            lazyListScope.item(
                                key = "g-$department",
                                contentType = null,
                                content = composableLambdaInstance(1826195263, true, grid) as @Composable LazyItemScope.() -> Unit
                            )
                        }
                    }
                } else if (mrStudent != null) {
                    // The student summary receives onTab, so actions inside it go to the screen's
                    // tab callback.
                    val studentSummary = `LiveLessonScreenKt$ChatSheet$2`(mrStudent, 6, onTab)
                    lazyListScope.item(
                        key = "st-sum",
                        contentType = null,
                        content = composableLambdaInstance(-400682219, true, studentSummary) as @Composable LazyItemScope.() -> Unit
                    )
                    val reports = mrStudent.reports
                    // An empty report list gives a single placeholder row. Otherwise there is one
                    // row per report.
                    if (reports.isEmpty()) {
                        lazyListScope.item(
                            key = "st-none",
                            contentType = null,
                            content = `ComposableSingletons$MentorReportsScreenKt`.lambda_3 as @Composable LazyItemScope.() -> Unit
                        )
                    } else {
                        for (report in reports) {
                            // The key "st-r-<reportId>" assumes reportId is unique within one
                            // student's reports.
                            val reportRow = `VideoFeedScreenKt$VideoPage$5$4`(14, report)
                            lazyListScope.item(
                                key = "st-r-${report.reportId}",
                                contentType = null,
                                content = composableLambdaInstance(-40893461, true, reportRow) as @Composable LazyItemScope.() -> Unit
                            )
                        }
                    }
                } else {
                    // A class is selected but no student is, so a tab row is shown. The student or
                    // subject sections below are then chosen by state.value.tab.
                    val tabs = `MentorReportsScreenKt$MentorReportsScreen$2$1$1$3`(model, state, 1)
                    lazyListScope.item(
                        key = "tabs",
                        contentType = null,
                        content = composableLambdaInstance(1955276469, true, tabs) as @Composable LazyItemScope.() -> Unit
                    )
                }
                // Only one of the Students and Subjects blocks can run, because the tab holds a
                // single value. Both also require a class and no student.
                if (mrClass != null && mrStudent == null && state.value.tab == MrTab.Students) {
                    // As with classes, the loading and error rows appear only while the student
                    // list is empty. Otherwise the filters, the header and the grid are shown in
                    // that order.
                    if (state.value.loadingStudents && state.value.students.isEmpty()) {
                        lazyListScope.item(
                            key = "stld",
                            contentType = null,
                            content = `ComposableSingletons$MentorReportsScreenKt`.lambda_4 as @Composable LazyItemScope.() -> Unit
                        )
                    } else if (state.value.studentsError != null && state.value.students.isEmpty()) {
                        val studentsError = `LoginScreenKt$LoginScreen$3$1$4`(state, 29)
                        lazyListScope.item(
                            key = "ster",
                            contentType = null,
                            content = composableLambdaInstance(1313764484, true, studentsError) as @Composable LazyItemScope.() -> Unit
                        )
                    } else {
                        val studentFilters = `MentorReportsScreenKt$MentorReportsScreen$2$1$1$3`(model, state, 2)
                        lazyListScope.item(
                            key = "stf",
                            contentType = null,
                            content = composableLambdaInstance(-1979666396, true, studentFilters) as @Composable LazyItemScope.() -> Unit
                        )
                        val studentHeader = `TimetableScreenKt$TimetableScreen$6$1$1$5`(state, 1)
                        lazyListScope.item(
                            key = "sth",
                            contentType = null,
                            content = composableLambdaInstance(501220059, true, studentHeader) as @Composable LazyItemScope.() -> Unit
                        )
                        // The student grid gets onTab as well as the model and state, so choosing
                        // a student goes through the same callback as the summary.
                        val studentGrid = `HomeScreenKt$SearchField$1$2`(state, model, onTab, 5)
                        lazyListScope.item(
                            key = "stg",
                            contentType = null,
                            content = composableLambdaInstance(-1440888996, true, studentGrid) as @Composable LazyItemScope.() -> Unit
                        )
                    }
                }
                if (mrClass != null && mrStudent == null && state.value.tab == MrTab.Subjects) {
                    // Counts subjects that have at least one report. Example: report counts [2, 0,
                    // 1] give 2. The same count is passed to both the class summary and the
                    // subject filters.
                    val subjectsWithReports = state.value.subjects.count { it.reports.isNotEmpty() }
                    val classSummary = `AcademicCalendarScreenKt$CalendarTopBar$3$1$4`(subjectsWithReports, mrClass, state)
                    lazyListScope.item(
                        key = "csum",
                        contentType = null,
                        content = composableLambdaInstance(1608767140, true, classSummary) as @Composable LazyItemScope.() -> Unit
                    )
                    val subjectFilters = `AcademicCalendarScreenKt$CalendarTopBar$3$1$4`(model, subjectsWithReports, state, 4)
                    lazyListScope.item(
                        key = "filters",
                        contentType = null,
                        content = composableLambdaInstance(-1905143269, true, subjectFilters) as @Composable LazyItemScope.() -> Unit
                    )
                    // The loading and error tests look at subjects, but the empty case below looks
                    // at shown. A filter can therefore produce the "sem" placeholder even when
                    // subjects exist.
                    if (state.value.loadingSubjects && state.value.subjects.isEmpty()) {
                        lazyListScope.item(
                            key = "sld",
                            contentType = null,
                            content = `ComposableSingletons$MentorReportsScreenKt`.lambda_5 as @Composable LazyItemScope.() -> Unit
                        )
                    } else if (state.value.subjectsError != null && state.value.subjects.isEmpty()) {
                        val subjectsError = `TimetableScreenKt$TimetableScreen$6$1$1$5`(state, 2)
                        lazyListScope.item(
                            key = "ser",
                            contentType = null,
                            content = composableLambdaInstance(-842362939, true, subjectsError) as @Composable LazyItemScope.() -> Unit
                        )
                    } else if (state.value.shown.isEmpty()) {
                        lazyListScope.item(
                            key = "sem",
                            contentType = null,
                            content = `ComposableSingletons$MentorReportsScreenKt`.lambda_6 as @Composable LazyItemScope.() -> Unit
                        )
                    } else {
                        // A header row and then the grid are shown when at least one subject is in
                        // shown.
                        val subjectHeader = `TimetableScreenKt$TimetableScreen$6$1$1$5`(state, 3)
                        lazyListScope.item(
                            key = "sh",
                            contentType = null,
                            content = composableLambdaInstance(159173477, true, subjectHeader) as @Composable LazyItemScope.() -> Unit
                        )
                        // onSection is read from slot7 only on this path. It is passed to the
                        // subject grid along with the selected class.
                        val onSection = slot7 as (Any?) -> Unit
                        val subjectGrid = `UpdateGateKt$WhatsNewSheet$1`(state, model, onSection, mrClass, 23)
                        lazyListScope.item(
                            key = "sg",
                            contentType = null,
                            content = composableLambdaInstance(-1654907364, true, subjectGrid) as @Composable LazyItemScope.() -> Unit
                        )
                    }
                }
                // Returns Unit, because the list builder has no result of its own.
                return Unit
            }

            2 -> {
                // Maps one support message to a UiMessage. The per-message maps and sets held in
                // slots 1 to 5 and 7 are looked up by messageId, and a missing entry gives null,
                // an empty list or false.
                val message = p1 as SupportMessage
                // isMine is true only when the sender id equals the myUserId held in the current
                // UI state.
                val myUserId = (slot6 as MutableState<SupportConversationUiState>).value.myUserId
                // Stays 0 or becomes 1 below, and is passed as hasAttachment. It becomes 1 exactly
                // when a visible media URL exists.
                var hasMedia = 0
                val isMine = message.senderUserId == myUserId
                val mediaUrl = message.mediaUrl
                // A null or blank media URL counts as no media. Example: "   " gives null, so
                // there is no attachment and hasMedia stays 0.
                val nonBlankUrl = if (mediaUrl == null || mediaUrl.isBlank()) null else mediaUrl
                // Media on a deleted message is hidden, even when a URL is stored.
                val visibleUrl = if (nonBlankUrl != null) {
                    if (message.isDeleted) null else nonBlankUrl
                } else null
                val fileUri = if (visibleUrl != null) {
                    if (visibleUrl.startsWith("file://", false)) visibleUrl else null
                } else null
                val createdAt = message.createdAt
                val status = message.status
                // The status is checked in order. "pending" gives SENDING and "failed" gives
                // FAILED, and only then is isSeen used. Example: status "sent" with isSeen true
                // gives READ, and status "failed" with isSeen true still gives FAILED.
                val uiSendStatus = if (status == "pending") UiSendStatus.SENDING else if (status == "failed") UiSendStatus.FAILED else if (message.isSeen) UiSendStatus.READ else UiSendStatus.SENT
                // Every message from this mapper uses the same receipt style.
                val receiptStyle = ReceiptStyle.SINGLE_THEN_BLUE
                // One empty list serves both as "no attachments" and as the default for missing
                // reaction counts.
                val noItems = emptyList<Nothing>()
                val attachments = if (visibleUrl == null) {
                    noItems
                } else {
                    val attachmentType = uiAttachmentType(
                        message.messageType,
                        message.mediaFileName
                    )
                    // The URL is resolved in stages. A local file URI is used as it is. Otherwise
                    // dmRepo.resolveMediaUrl is tried. If that returns a blank string,
                    // HttpMethod.resolveImageUrl is tried, and if that returns null, the raw URL
                    // is kept.
                    val attachmentUrl = if (fileUri != null) fileUri else {
                        val repository = (slot0 as SupportConversationViewModel).dmRepo
                        repository.resolveMediaUrl(visibleUrl).ifBlank {
                            HttpMethod.resolveImageUrl(visibleUrl) ?: visibleUrl
                        }
                    }
                    val mediaFileSize = message.mediaFileSize
                    val attachmentId = message.messageId
                    val mediaFileName = message.mediaFileName
                    // The attachment reuses the message id as its id, and carries the file name,
                    // size and type taken from the message. The caption is always null here.
                    val attachment = UiAttachment(
                        id = attachmentId,
                        type = attachmentType,
                        url = attachmentUrl,
                        name = mediaFileName,
                        sizeBytes = mediaFileSize,
                        caption = null as String?,
                        fileUri = fileUri,
                    )
                    // At most one attachment is produced per message.
                    listOf(attachment)
                }
                if (visibleUrl != null) {
                    hasMedia = 1
                }
                val messageId = message.messageId
                // Upload progress is present only for ids that appear in the progress map.
                // Otherwise it is null.
                val uploadProgress = (slot1 as Map<Int, Float>)[messageId]
                val replyToMessageId = message.replyToMessageId
                // A reply preview is built only when replyToMessageId is set. Its image URL is
                // always null here.
                val uiReplyPreview = if (replyToMessageId != null) {
                    // The reply id is narrowed with toInt() to match the UiReplyPreview field.
                    val intValue = replyToMessageId.toInt()
                    val replyToSender = message.replyToSender
                    UiReplyPreview(
                        messageId = intValue,
                        senderName = replyToSender,
                        snippet = message.replyToText,
                        imageUrl = null as String?
                    )
                } else null
                val nullableList = (slot2 as Map<Int, List<Any?>>)[messageId]
                val reactionList = nullableList ?: noItems
                val editedAt = message.editedAt
                val isDeleted = message.isDeleted
                // Link detection is skipped for deleted messages, so they carry no firstUrl. The
                // link preview text is still looked up by id either way.
                val firstUrl = if (!isDeleted) {
                    firstUrlIn(message.text)
                } else null
                val linkPreview = (slot3 as Map<Int, String>)[messageId]
                // Saved, highlighted and starred are plain membership tests on the sets passed to
                // the constructor.
                val isSaved = (slot4 as Set<Int>).contains(messageId)
                val isHighlighted = (slot5 as Set<Int>).contains(messageId)
                val isStarred = (slot7 as Set<Int>).contains(messageId)
                val senderUserId = message.senderUserId
                val text = message.text
                // senderName is always null in this mapping. Sender display is left to the sender
                // id and isMine.
                return UiMessage(
                    id = message.messageId,
                    isMine = isMine,
                    senderId = senderUserId,
                    senderName = null as String?,
                    text = text,
                    createdAt = createdAt,
                    sendStatus = uiSendStatus,
                    receiptStyle = receiptStyle,
                    isStarred = isStarred,
                    attachments = attachments,
                    hasAttachment = hasMedia,
                    uploadProgress = uploadProgress,
                    replyTo = uiReplyPreview,
                    reactionCounts = reactionList,
                    editedAt = editedAt,
                    isDeleted = isDeleted,
                    firstUrl = firstUrl,
                    linkPreview = linkPreview,
                    isSaved = isSaved,
                    isHighlighted = isHighlighted,
                )
            }

            else -> {
                // The user-list branch adds a hint row first and then one row per entry.
                val lazyListScope = p1 as LazyListScope
                val palette = slot4 as ExtendedColors
                val hint = `MySavesScreenKt$MySavesScreen$2$2$1$2`(palette, 26)
                lazyListScope.item(
                    key = "hint",
                    contentType = null,
                    content = composableLambdaInstance(-402150228, true, hint) as @Composable LazyItemScope.() -> Unit
                )
                val items = slot0 as List<Any?>
                // The "no_match" row is added when the list is empty. The items call below then
                // adds zero rows, so the no-match row is the only one after the hint.
                if (items.isEmpty()) {
                    val mutableState = slot1 as MutableState<Any?>
                    val noMatch = `ChatComposerKt$ComposerRow$1$3$3`(palette, mutableState, 3)
                    lazyListScope.item(
                        key = "no_match",
                        contentType = null,
                        content = composableLambdaInstance(-330159929, true, noMatch) as @Composable LazyItemScope.() -> Unit
                    )
                }
                // Item keys come from this key selector applied to each entry of items.
                val itemKey = `TableExport$$ExternalSyntheticLambda0`(17)
                val size = items.size
                // The key factory and the content-type factory are built over the same items list
                // as the row content, so the index passed to each refers to the same entry.
                val keyFactory = `TimetableScreenKt$weekDays$$inlined$items$default$2`(
                    itemKey,
                    items,
                    14
                )
                val contentTypeFactory = `ModerationScreenKt$PendingList$lambda$48$lambda$47$$inlined$items$default$3`(
                    28,
                    items
                )
                val model = slot5 as SwitchUserViewModel
                val state = slot6 as MutableState<Any?>
                val onBack = slot2 as () -> Unit
                val onItem = slot7 as (Any?, Any?) -> Unit
                val onRetry = slot3 as () -> Unit
                // Each row is built from the same captured list and callbacks. onItem takes two
                // arguments, and onBack and onRetry are available to every row.
                val itemRow = `CallsScreenKt$CallsContent$lambda$40$lambda$39$$inlined$items$default$4`(
                    items,
                    model,
                    onBack,
                    onItem,
                    onRetry,
                    state
                )
                // Rows are added by count and index rather than by passing the list, which is why
                // key, content type and content each capture items themselves.
                lazyListScope.items(
                    count = size,
                    key = keyFactory,
                    contentType = contentTypeFactory,
                    itemContent = composableLambdaInstance(-632812321, true, itemRow) as @Composable LazyItemScope.(Int) -> Unit
                )
                // Returns Unit, as the other list-building branches do.
                return Unit
            }
        }
    }
}
